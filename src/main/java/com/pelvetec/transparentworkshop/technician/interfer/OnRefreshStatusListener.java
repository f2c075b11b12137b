/*
 * Declares two refresh callbacks, one for repair-in and one for repair-out.
 */
package com.pelvetec.transparentworkshop.technician.interfer;

public interface OnRefreshStatusListener {
    void refreshStatusToRepairIn();

    void refreshStatusToRepairOut();
}
