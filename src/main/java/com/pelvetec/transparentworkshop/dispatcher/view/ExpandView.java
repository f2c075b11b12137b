/*
 * Inflates the technician_kinds layout into this frame, fills its three labels from the first
 * three entries of the select_technician array, and turns a tap on a label into an itemSelected
 * call carrying that same array entry. expand and close flip isExpanded, play the matching
 * animation and switch visibility, and each does nothing when the view is already in the requested
 * state. ButterKnife.bind in init must run before the labels are set, because it is what fills
 * kindOne, kindTwo and kindThree.
 */
package com.pelvetec.transparentworkshop.dispatcher.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelvetec.transparentworkshop.R;

/**
 * Frame holding three technician-kind choices whose labels come from R.array.select_technician.
 * expand() and close() animate it in and out, and picks are reported through SelectItemListener.
 */
public class ExpandView extends FrameLayout {

    /**
     * Tracks only calls to expand() and close(), not any visibility set in XML, so it starts
     * false.
     */
    private boolean isExpanded;
    private Animation animationExpand, animationClose;
    @BindView(R.id.kind_one)
    TextView kindOne;
    @BindView(R.id.kind_two)
    TextView kindTwo;
    @BindView(R.id.kind_three)
    TextView kindThree;
    private Context context;
    private String[] array;
    private SelectItemListener mSelectItemListener;

    public ExpandView(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public ExpandView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    private void init() {
        // Inflated with no parent and then added by hand after clearing any children, so the frame
        // holds just this one layout.
        View view = LayoutInflater.from(context).inflate(R.layout.technician_kinds, null);
        removeAllViews();
        addView(view);
        // The array needs at least three entries; with fewer, the indexing below throws
        // ArrayIndexOutOfBoundsException during construction.
        array = context.getResources().getStringArray(R.array.select_technician);
        ButterKnife.bind(this, view);
        kindOne.setText(array[0]);
        kindTwo.setText(array[1]);
        kindThree.setText(array[2]);
        animationExpand = AnimationUtils.loadAnimation(context, R.anim.expand);
        animationClose = AnimationUtils.loadAnimation(context, R.anim.close);
    }

    public boolean isExpanded() {
        return isExpanded;
    }

    public void expand() {
        if (!isExpanded) {
            isExpanded = !isExpanded;
            // Stops any animation still attached, such as a running close, so the expand animation
            // starts from its first frame.
            clearAnimation();
            startAnimation(animationExpand);
            setVisibility(VISIBLE);
        }
    }

    public void close() {
        if (isExpanded) {
            isExpanded = !isExpanded;
            clearAnimation();
            startAnimation(animationClose);
            setVisibility(GONE);
        }
    }


    public void setSelectItemListener(SelectItemListener selectItemListener) {
        this.mSelectItemListener = selectItemListener;
    }

    @OnClick({R.id.kind_one, R.id.kind_three, R.id.kind_two})
    public void onClick(View view) {
        // Each label id maps to its own array index, so kind_two reports array[1] even though the
        // annotation lists the ids in a different order.
        switch (view.getId()) {
            case R.id.kind_one:
                if (mSelectItemListener != null && array != null) {
                    mSelectItemListener.itemSelected(array[0]);
                }
                break;
            case R.id.kind_two:
                if (mSelectItemListener != null && array != null) {
                    mSelectItemListener.itemSelected(array[1]);
                }
                break;
            case R.id.kind_three:
                if (mSelectItemListener != null && array != null) {
                    mSelectItemListener.itemSelected(array[2]);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Replaces the choice layout with the given view; afterwards kindOne, kindTwo and kindThree
     * still point at the removed labels.
     */
    public void setContentView(View view) {
        removeAllViews();
        addView(view);
    }

    public interface SelectItemListener {
        void itemSelected(String s);
    }
}
