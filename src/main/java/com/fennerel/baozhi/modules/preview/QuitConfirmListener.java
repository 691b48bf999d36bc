package com.fennerel.baozhi.modules.preview;

import com.fennerel.baozhi.modules.dialog.ConfirmDialog;

import me.listenzz.navigation.i;

/**
 * Listener for the quit-test dialog; it only calls b on the navigator passed to of.
 */
final class QuitConfirmListener implements ConfirmDialog.ConfirmListener {

    private final i navigator;

    private QuitConfirmListener (i navigator) {
        this.navigator = navigator;
    }

    static ConfirmDialog.ConfirmListener of(i navigator) {
        return new QuitConfirmListener(navigator);
    }

    @Override
    public void onConfirm() {
        navigator.b();
    }
}
