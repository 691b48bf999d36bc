/*
 * Holds the navigation captured when the back press was intercepted and pops one fragment from it
 * on confirm; create hands it out typed as the dialog's listener.
 */
package com.fennerel.baozhi.modules.speech.release;

import com.fennerel.baozhi.modules.dialog.ConfirmDialog;

import me.listenzz.navigation.NavigationFragment;

/**
 * Leaves the current page once the quit dialog is confirmed.
 */
final class QuitDialogCallback implements ConfirmDialog.ConfirmListener {

    private final NavigationFragment navigation;

    private QuitDialogCallback(NavigationFragment navigation) {
        this.navigation = navigation;
    }

    static ConfirmDialog.ConfirmListener create(NavigationFragment navigation) {
        return new QuitDialogCallback(navigation);
    }


    @Override
    public void onConfirm() {
        navigation.popFragment();
    }
}
