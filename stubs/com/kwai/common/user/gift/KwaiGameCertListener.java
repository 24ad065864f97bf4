// Stand-in for the host SDK's custom cert UI callback.
package com.kwai.common.user.gift;

public interface KwaiGameCertListener {
    void onCert(KwaiGameCertInfo kwaiGameCertInfo);
}
