package stubserver;

import io.moquette.broker.Server;
import io.moquette.broker.config.MemoryConfig;
import io.moquette.interception.AbstractInterceptHandler;
import io.moquette.interception.messages.InterceptConnectMessage;
import io.moquette.interception.messages.InterceptConnectionLostMessage;
import io.moquette.interception.messages.InterceptSubscribeMessage;
import io.netty.buffer.Unpooled;
import io.netty.handler.codec.mqtt.MqttMessageBuilders;
import io.netty.handler.codec.mqtt.MqttQoS;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.Properties;

/**
 * Stands in for the backend's MQTT broker, the order messages to the app: a Moquette broker (served by the registry)
 * on 127.0.0.1, in memory, any client let in. The app's order card subscribes to the order topic and acts on
 * {@code orderStatusChange} (it refreshes the card and the order) and {@code idsCancelOrder} (the store cancelled the
 * order); the stand-in publishes them when staff change or cancel a store order.
 */
final class Broker {
    /** The topic the app subscribes to (its MQTTConfig.PUBLISH_TOPIC). */
    static final String ORDER_TOPIC = "evcard/app/order";

    private final Server server = new Server();

    /** Starts the broker on 127.0.0.1:port (0 = any free port). */
    Broker(int port) {
        Properties p = new Properties();
        p.setProperty("host", "127.0.0.1");
        p.setProperty("port", Integer.toString(port));
        p.setProperty("websocket_port", "disabled");
        p.setProperty("allow_anonymous", "true");
        p.setProperty("persistence_enabled", "false");
        p.setProperty("telemetry_enabled", "false");
        p.setProperty("netty.epoll", "false");
        try {
            server.startServer(new MemoryConfig(p), Collections.singletonList(new AbstractInterceptHandler() {
                @Override
                public String getID() {
                    return "stub-log";
                }

                @Override
                public void onConnect(InterceptConnectMessage m) {
                    StubServer.log("mqtt client " + m.getClientID() + " (" + m.getUsername() + ") connected");
                }

                @Override
                public void onSubscribe(InterceptSubscribeMessage m) {
                    StubServer.log("mqtt client " + m.getClientID() + " subscribed to " + m.getTopicFilter());
                }

                @Override
                public void onConnectionLost(InterceptConnectionLostMessage m) {
                    StubServer.log("mqtt client " + m.getClientID() + " lost");
                }

                @Override
                public void onSessionLoopError(Throwable error) {
                    StubServer.log("mqtt broker: " + error);
                }
            }));
        } catch (IOException e) {
            throw new IllegalStateException("MQTT broker could not listen on 127.0.0.1:" + port, e);
        }
    }

    /** The port it listens on (the broker names a free port once it is bound: up to two seconds). */
    int port() {
        for (int i = 0; i < 100 && boundPort() == 0; i++) {
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                break;
            }
        }
        return boundPort();
    }

    /** The broker's port, 0 while its acceptor is still binding (its port map may then be changing under the read). */
    private int boundPort() {
        try {
            return server.getPort();
        } catch (java.util.ConcurrentModificationException e) {
            return 0;
        }
    }

    /** Publishes one order message: {"msgType":..,"data":{"code":..,"orderSeq":..,"message":..}}. */
    void publish(String msgType, String orderSeq, String code, String message) {
        String json = StubServer.GSON.toJson(Api.m("msgType", msgType, "data", Api.m("code", code, "orderSeq", orderSeq, "message", message)));
        server.internalPublish(MqttMessageBuilders.publish().topicName(ORDER_TOPIC).retained(false).qos(MqttQoS.AT_LEAST_ONCE)
                .payload(Unpooled.copiedBuffer(json.getBytes(StandardCharsets.UTF_8))).build(), "stub-server");
        StubServer.log("mqtt " + ORDER_TOPIC + " <- " + json);
    }

    void stop() {
        server.stopServer();
    }
}
