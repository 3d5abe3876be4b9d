/*
 * Callback interface through which a changed phone number string is delivered.
 */
package com.prirelio.goberiim.countrycode;

public interface OnPhoneChangedListener {

    void onPhoneChanged(String phone);

}
