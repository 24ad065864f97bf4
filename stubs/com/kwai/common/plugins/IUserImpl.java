// Stand-in for the host SDK's user plugin base: the host calls the methods named in methods.
package com.kwai.common.plugins;

import com.kwai.common.internal.report.model.ReportModel;

public abstract class IUserImpl {
    protected static String[] methods;

    public abstract void login();

    public abstract void logoff();

    public abstract void reportExtraData(ReportModel reportModel);
}
