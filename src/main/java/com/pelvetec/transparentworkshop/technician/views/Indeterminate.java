package com.pelvetec.transparentworkshop.technician.views;

/**
 * Contract for views whose one setting is an animation speed scale.
 */
public interface Indeterminate {
	public void setAnimationSpeed(float scale);
}
