package app.ui;

import app.settings.PortalUtils;

public final class StreamRequestStarter  implements a2.s_2.a_2 {
    public final LeftMenuFragment fragment;

    public StreamRequestStarter(LeftMenuFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Queues a request to PortalUtils.ipLookupUrl, handled by PublicIpCallback2 and
     * LocaleCallback.
     */
    @Override
    public void a(a2.u exception) {

        String IP_LOOKUP_URL = PortalUtils.ipLookupUrl;
        b2.l publicIpRequest = new b2.l(IP_LOOKUP_URL, new PublicIpCallback2(fragment), new LocaleCallback(fragment));
        b2.n_2.a(fragment.m()).a(publicIpRequest);
    }
}
