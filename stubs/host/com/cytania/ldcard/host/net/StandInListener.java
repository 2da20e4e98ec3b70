/*
 * Starts the network stand-in before the first test of a run (surefire's JUnit listener), on the
 * port that the JVM's proxy settings name, and registers the Sites that play the outside servers.
 */
package com.cytania.ldcard.host.net;

import org.junit.runner.Description;
import org.junit.runner.notification.RunListener;

public class StandInListener extends RunListener {
    @Override
    public void testRunStarted(Description description) throws Exception {
        NetworkStandIn.register("relay.ldcard.cytania.com", new Relay());
        DriveApi drive = new DriveApi();
        NetworkStandIn.register("api.aliyundrive.com", drive);
        NetworkStandIn.register("auth.aliyundrive.com", drive);
        NetworkStandIn.register(ShooterTokenServer.HOST, new ShooterTokenServer());
        Assrt assrt = new Assrt();
        NetworkStandIn.register("assrt.net", assrt);
        NetworkStandIn.register("*.assrt.net", assrt);
        Lyrics lyrics = new Lyrics();
        NetworkStandIn.register("*.kugou.com", lyrics);
        NetworkStandIn.register("music.163.com", lyrics);
        NetworkStandIn.register("s.music.163.com", lyrics);
        NetworkStandIn.start(Integer.getInteger("https.proxyPort"));
    }
}
