package com.prirelio.goberiim._thread;

import com.prirelio.goberiim._property.Const;

/**
 * Shows the terms and conditions page (Const.TERMSANDCONDITIONS).
 */
public class TermsPolicyActivity extends FaqAcivity {

    @Override
    String pageUrl() {
        return Const.TERMSANDCONDITIONS;
    }
}
