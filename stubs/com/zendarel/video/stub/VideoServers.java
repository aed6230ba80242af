/*
 * Starts the video SDK's stand-in servers (content, config, flow, login) on 127.0.0.1 and points the
 * SDK's settings at them; main runs them alone and prints each setting with its address.
 */
package com.zendarel.video.stub;

import com.cmcc.migusso.sdk.auth.MiguAuthFactory;
import com.zendarel.video.components.widgets.MGSVGetAccessToken;
import com.zendarel.video.components.widgets.network.MGSVServer;
import com.zendarel.video.mgsv_palyer_sdk.constant.MGSVJumpUrl;
import com.zendarel.video.mgsv_palyer_sdk.constant.MGSVPlayerResource;

import java.io.IOException;

public class VideoServers {
    public final VideoContentServer content;
    public final VideoConfigServer config;
    public final VideoFlowServer flow;
    public final VideoLoginServer login;

    private VideoServers() throws IOException {
        content = new VideoContentServer(0);
        config = new VideoConfigServer(0);
        flow = new VideoFlowServer(0);
        login = new VideoLoginServer(0);
    }

    /** Starts the four servers on free ports and sets the SDK's server settings to them. */
    public static VideoServers start() throws IOException {
        VideoServers s = new VideoServers();
        MGSVServer.SERVER_URL = s.content.baseUrl();
        MGSVPlayerResource.GET_CONFIG_PREFIX = s.config.baseUrl();
        MGSVPlayerResource.FLOW_SERVICE_PREFIX = s.flow.baseUrl();
        MGSVJumpUrl.FLOW_ORDER_PREFIX = s.flow.baseUrl();
        MGSVGetAccessToken.LOGIN_SERVER_URL = s.login.baseUrl();
        MiguAuthFactory.SSO_SERVER_URL = s.login.baseUrl();
        return s;
    }

    public void stop() {
        content.stop();
        config.stop();
        flow.stop();
        login.stop();
    }

    /** Runs the servers until the process ends: {@code VideoServers}. */
    public static void main(String[] args) throws Exception {
        VideoServers s = start();
        System.out.println("MGSVServer.SERVER_URL=" + MGSVServer.SERVER_URL);
        System.out.println("MGSVPlayerResource.GET_CONFIG_PREFIX=" + MGSVPlayerResource.GET_CONFIG_PREFIX);
        System.out.println("MGSVPlayerResource.FLOW_SERVICE_PREFIX=" + MGSVPlayerResource.FLOW_SERVICE_PREFIX);
        System.out.println("MGSVJumpUrl.FLOW_ORDER_PREFIX=" + MGSVJumpUrl.FLOW_ORDER_PREFIX);
        System.out.println("MGSVGetAccessToken.LOGIN_SERVER_URL=" + MGSVGetAccessToken.LOGIN_SERVER_URL);
        System.out.println("MiguAuthFactory.SSO_SERVER_URL=" + MiguAuthFactory.SSO_SERVER_URL);
        Thread.currentThread().join();
    }
}
