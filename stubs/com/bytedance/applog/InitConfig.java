// Stand-in for the AppLog analytics SDK's InitConfig: the SDK and its server are not here. It
// holds what it is given.
package com.bytedance.applog;

public class InitConfig
{
    final String appId;

    final String channel;

    int uriConfig;

    boolean enablePlay;

    public InitConfig(String appId, String channel)
    {
        this.appId = appId;
        this.channel = channel;
    }

    public void setUriConfig(int uriConfig)
    {
        this.uriConfig = uriConfig;
    }

    public void setEnablePlay(boolean enablePlay)
    {
        this.enablePlay = enablePlay;
    }
}
