package com.fennerel.baozhi.modules.speech.release;

import com.fennerel.baozhi.modules.dialog.ConfirmDialog;

import me.listenzz.navigation.i;

/**
 * Leaves the current page once the quit dialog is confirmed.
 */
final class QuitDialogCallback implements ConfirmDialog.ConfirmListener {

    private final i navigation;

    private QuitDialogCallback(i navigation) {
        this.navigation = navigation;
    }

    static ConfirmDialog.ConfirmListener create(i navigation) {
        return new QuitDialogCallback(navigation);
    }


    @Override
    public void onConfirm() {
        navigation.b();
    }
}
