package com.prirelio.goberiim._initspace;

public interface DialogStateListener
{
    public void onDialogSelectedValue(String value);
}
