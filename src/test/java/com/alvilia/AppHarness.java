/*
 * Starts the servers the app talks to once per JVM and drives the app through Robolectric.
 * startServers writes a Flume agent config and starts the agent, starts a DomeAccountServer, and
 * installs a ProxySelector that sends the app's host names to their local ports. The launch
 * helpers create the splash from the manifest's launcher intent, let its delay pass and build the
 * game activity it starts. The remaining helpers poll the main looper and Flume's output files, so
 * tests can wait for replies and uploads that arrive on other threads.
 */
package com.alvilia;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;

import com.alvilia.channel.start.DomeSplashActivity;
import com.baidu.gamesdk.BDGameSDK;

import org.apache.flume.node.Application;
import org.apache.flume.node.PropertiesFileConfigurationProvider;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.cocos2dx.lua.AppActivity;
import org.cocos2dx.lua.DomePluginHelper;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketAddress;
import java.net.URI;
import java.nio.file.Files;
import java.security.Permission;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.BooleanSupplier;

import passport.DomeAccountServer;

/**
 * What the app talks to, started once: Apache Flume as the statistics log collector and the
 * account server stand-in, with the code's own host names routed to them on this machine. Then
 * the app is launched as Android does it, from the manifest.
 */
public final class AppHarness {
    /**
     * These match the hosts in the app's URLs, such as PASSPORT_URL in HttpHelper, so the proxy
     * selector below can recognise them.
     */
    public static final String STATISTICS_HOST = "log.analytics.example";
    public static final String PASSPORT_HOST = "passport.dome.example";
    public static DomeAccountServer accountServer;
    /**
     * Concurrent because the proxy selector reads it from the app's network threads while a test
     * may call route.
     */
    private static final Map<String, Integer> routes = new ConcurrentHashMap<>();
    private static File flumeOut;

    public static synchronized void startServers() throws Exception {
        // A non-null flumeOut marks a finished start, so every test can call this and later calls
        // return at once, keeping one Flume agent and one account server for the whole run.
        if (flumeOut != null) {
            return;
        }
        // freePort closes its socket before returning, so the port is free again when Flume binds
        // it.
        int flumePort = freePort();
        File dir = Files.createTempDirectory("dome-flume").toFile();
        flumeOut = new File(dir, "out");
        flumeOut.mkdirs();
        File conf = new File(dir, "agent.properties");
        Files.writeString(conf.toPath(), String.join("\n",
                "a1.sources = r1", "a1.channels = c1", "a1.sinks = k1",
                "a1.sources.r1.type = http", "a1.sources.r1.bind = 127.0.0.1",
                "a1.sources.r1.port = " + flumePort, "a1.sources.r1.channels = c1",
                "a1.channels.c1.type = memory", "a1.channels.c1.keep-alive = 60",
                "a1.sinks.k1.type = file_roll", "a1.sinks.k1.channel = c1",
                "a1.sinks.k1.sink.directory = " + flumeOut, "a1.sinks.k1.sink.rollInterval = 0",
                "a1.sinks.k1.sink.batchSize = 1", "a1.sinks.k1.sink.serializer = header_and_text"));
        Application flume = new Application();
        flume.handleConfigurationEvent(
                new PropertiesFileConfigurationProvider("a1", conf).getConfiguration());
        flume.start();
        // Port 0 lets the server take any free port, which getPort reads back for the route below.
        accountServer = new DomeAccountServer(0, "dome-demo-secret");
        routes.put(STATISTICS_HOST, flumePort);
        routes.put(PASSPORT_HOST, accountServer.getPort());
        // HttpURLConnection asks the default ProxySelector about each URL; a routed host gets an
        // HTTP proxy at its local port, so the request reaches the local server, and any other
        // host goes direct.
        ProxySelector.setDefault(new ProxySelector() {
            @Override
            public List<Proxy> select(URI uri) {
                Integer port = routes.get(uri.getHost());
                return Collections.singletonList(port == null ? Proxy.NO_PROXY
                        : new Proxy(Proxy.Type.HTTP, new InetSocketAddress("127.0.0.1", port)));
            }

            @Override
            public void connectFailed(URI uri, SocketAddress address, IOException e) {
            }
        });
        // Flume starts its source on its own threads, so this probes the port every 50 ms for up
        // to 20 s and rethrows the last connection error once the time is up.
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            try (Socket socket = new Socket("127.0.0.1", flumePort)) {
                return;
            } catch (IOException notYet) {
                if (System.currentTimeMillis() > end) {
                    throw notYet;
                }
                Thread.sleep(50);
            }
        }
    }

    /** Sends the code's requests for this host name to this local port instead. */
    public static void route(String host, int port) {
        // Takes effect on the next connection, because the selector reads the map each time; a
        // host name that is already routed is replaced.
        routes.put(host, port);
    }

    public static int freePort() throws IOException {
        try (ServerSocket socket = new ServerSocket(0)) {
            return socket.getLocalPort();
        }
    }

    /** The launcher activity that the manifest names, created as Android creates it. */
    public static DomeSplashActivity startSplash() throws Exception {
        startServers();
        // The package manager gives the launcher intent declared in the manifest, so the harness
        // starts whatever class the manifest names; asSubclass fails if that class is not a
        // DomeSplashActivity.
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        return Robolectric.buildActivity(Class.forName(launcher.getComponent().getClassName())
                .asSubclass(DomeSplashActivity.class), launcher).setup().get();
    }

    /** Lets the splash's 3 s pass and starts the activity its intent resolves to. */
    @SuppressWarnings("unchecked")
    public static ActivityController<AppActivity> startGame(DomeSplashActivity splash) throws Exception {
        // The main looper is paused under Robolectric, so the splash's delayed start only runs
        // once the clock is moved on by 3 s.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Intent next = shadowOf(splash).getNextStartedActivity();
        // The splash starts the game by action, so the class comes from resolving that intent
        // against the manifest.
        String name = splash.getPackageManager().resolveActivity(next, 0).activityInfo.name;
        return (ActivityController<AppActivity>) Robolectric.buildActivity(
                Class.forName(name).asSubclass(AppActivity.class), next).setup();
    }

    /** The app started, with nobody signed in. */
    public static ActivityController<AppActivity> launch() throws Exception {
        ActivityController<AppActivity> game = startGame(startSplash());
        // Both the plug-in and BDGameSDK are signed out, since their state is static and may still
        // hold an earlier test's login.
        DomePluginHelper.logout(0);
        BDGameSDK.logout();
        return game;
    }

    /** Signs the stand-in's account in through the game's login call; gives what Lua got. */
    public static String login(int handle) throws Exception {
        DomePluginHelper.login(handle);
        // When the SDK has no login, the login call leaves an alert dialog open, and its positive
        // button confirms it.
        if (!BDGameSDK.isLogined()) {
            ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        }
        // The reply comes through a network thread and then a main-thread post, so this polls
        // until the handle has received something and returns the first string.
        waitUntil("login", () -> !Cocos2dxLuaJavaBridge.receivedBy(handle).isEmpty());
        return Cocos2dxLuaJavaBridge.receivedBy(handle).get(0);
    }

    /** Runs the main looper until the condition holds, 10 s at most. */
    public static void waitUntil(String what, BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            // Each pass first runs whatever other threads posted to the main looper, such as
            // HttpHelper's runOnUiThread, and then checks the condition.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            Thread.sleep(20);
        }
    }

    /** Every event Flume has written, one "{service=S} body" line each, oldest first. */
    public static List<String> events() {
        List<String> lines = new ArrayList<>();
        try {
            // With rollInterval 0 the sink writes a single file, so its lines are in write order;
            // flumeOut is null until startServers has run.
            for (File file : flumeOut.listFiles()) {
                lines.addAll(Files.readAllLines(file.toPath()));
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return lines;
    }

    /** The bodies of the events of this service written after the first mark events. */
    public static List<String> bodiesAfter(int mark, String service) {
        List<String> bodies = new ArrayList<>();
        List<String> lines = events();
        // A mark past the end is clamped, which gives an empty list rather than an error.
        for (String line : lines.subList(Math.min(mark, lines.size()), lines.size())) {
            if (line.startsWith("{service=" + service + "} ")) {
                // The prefix "{service=" is 9 characters and "} " is 2 more, so for dimRole
                // substring(18) leaves just the body.
                bodies.add(line.substring(service.length() + 11));
            }
        }
        return bodies;
    }

    /** Waits for an event of this service after mark whose body matches the pattern. */
    public static String awaitBody(int mark, String service, String pattern) throws Exception {
        // A lambda cannot assign a local, so the first matching body is kept in this one-element
        // array; matches needs the whole body to fit the pattern.
        String[] found = new String[1];
        waitUntil(service + " " + pattern, () -> {
            for (String body : bodiesAfter(mark, service)) {
                if (body.matches(pattern)) {
                    found[0] = body;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    /** Runs the step with System.exit refused; gives the refusal, or null when nothing exited. */
    @SuppressWarnings("removal")
    public static SecurityException exitRefusedDuring(Runnable step) {
        SecurityManager before = System.getSecurityManager();
        // checkPermission allows everything else, so only System.exit is turned into an exception
        // instead of ending the JVM.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission permission) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("System.exit(" + status + ")");
            }
        });
        try {
            step.run();
            // A SecurityException from any other cause is returned as well, since it is caught the
            // same way.
            return null;
        } catch (SecurityException e) {
            return e;
        } finally {
            // Restored in every case, so later tests run with the manager that was there before.
            System.setSecurityManager(before);
        }
    }
}
