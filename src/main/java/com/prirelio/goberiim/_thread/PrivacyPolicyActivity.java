package com.prirelio.goberiim._thread;

import com.prirelio.goberiim._property.Const;

/**
 * Shows the privacy policy page (Const.PRIVACYPOLICY).
 */
public class PrivacyPolicyActivity extends FaqAcivity {

    @Override
    String pageUrl() {
        return Const.PRIVACYPOLICY;
    }
}
