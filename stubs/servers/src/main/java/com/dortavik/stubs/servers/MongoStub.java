// Stand-in for the MongoDB server VMS keeps its data in: mongo-java-server's in-memory backend, posing as
// MongoDB 3.0 so that the 3.x driver signs in with SCRAM-SHA-1, plus that sign-in (RFC 5802 as MongoDB does it:
// the password is first digested as hex MD5 of "user:mongo:password"), checked against the settings.
package com.dortavik.stubs.servers;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import javax.crypto.Mac;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

import de.bwaldvogel.mongo.MongoServer;
import de.bwaldvogel.mongo.backend.memory.MemoryBackend;
import de.bwaldvogel.mongo.bson.Document;
import io.netty.channel.Channel;

final class MongoStub extends MemoryBackend {

    private static final int ITERATIONS = 10000;

    private final String database;
    private final String username;
    private final String password;
    private final Map<Channel, Conversation> conversations = new ConcurrentHashMap<>();
    private final AtomicInteger conversationIds = new AtomicInteger();
    private final SecureRandom random = new SecureRandom();

    /** One SCRAM-SHA-1 exchange in progress on a connection. */
    private static final class Conversation {
        final int id;
        final String clientFirstBare;
        final String serverFirst;
        final String nonce;
        final byte[] saltedPassword;
        boolean proven;

        Conversation(int id, String clientFirstBare, String serverFirst, String nonce, byte[] saltedPassword) {
            this.id = id;
            this.clientFirstBare = clientFirstBare;
            this.serverFirst = serverFirst;
            this.nonce = nonce;
            this.saltedPassword = saltedPassword;
        }
    }

    private MongoStub(String database, String username, String password) {
        this.database = database;
        this.username = username;
        this.password = password;
    }

    static void start(int port, String database, String username, String password) {
        MongoStub backend = new MongoStub(database, username, password);
        backend.setWireVersion(3, 0); // MongoDB 3.0: the driver's default sign-in is then SCRAM-SHA-1
        new MongoServer(backend).bind("127.0.0.1", port);
    }

    @Override
    public Document handleCommand(Channel channel, String databaseName, String command, Document query) {
        if (command.equalsIgnoreCase("saslStart")) {
            return saslStart(channel, databaseName, query);
        } else if (command.equalsIgnoreCase("saslContinue")) {
            return saslContinue(channel, query);
        }
        return super.handleCommand(channel, databaseName, command, query);
    }

    @Override
    public void handleClose(Channel channel) {
        conversations.remove(channel);
        super.handleClose(channel);
    }

    // client-first "n,,n=<user>,r=<client nonce>" -> server-first "r=<nonce>,s=<salt>,i=<iterations>"
    private Document saslStart(Channel channel, String databaseName, Document query) {
        String clientFirst = text(query.get("payload"));
        if (!"SCRAM-SHA-1".equals(query.get("mechanism")) || !clientFirst.startsWith("n,,")) {
            return failure("Unsupported mechanism or message: only SCRAM-SHA-1 without channel binding");
        }
        String clientFirstBare = clientFirst.substring(3);
        Map<String, String> attributes = attributes(clientFirstBare);
        String user = attributes.getOrDefault("n", "").replace("=2C", ",").replace("=3D", "=");
        // Only the one user and database named in the settings can sign in through this stub,
        // unlike MongoDB, which checks the user against the users it stores for that database.
        if (!databaseName.equals(database) || !user.equals(username) || !attributes.containsKey("r")) {
            return failure("Authentication failed.");
        }
        // This stub draws a fresh random salt on each saslStart and derives the salted password
        // again, unlike MongoDB, which keeps one stored salt and iteration count per user.
        byte[] salt = randomBytes(16);
        String nonce = attributes.get("r") + Base64.getEncoder().encodeToString(randomBytes(24));
        String serverFirst = "r=" + nonce + ",s=" + Base64.getEncoder().encodeToString(salt) + ",i=" + ITERATIONS;
        Conversation conversation = new Conversation(conversationIds.incrementAndGet(), clientFirstBare, serverFirst,
                nonce, saltedPassword(salt));
        conversations.put(channel, conversation);
        return reply(conversation.id, false, serverFirst);
    }

    // client-final "c=biws,r=<nonce>,p=<proof>" -> server-final "v=<server signature>"; then an empty step -> done
    private Document saslContinue(Channel channel, Document query) {
        Conversation conversation = conversations.get(channel);
        Object id = query.get("conversationId");
        if (conversation == null || !(id instanceof Number) || ((Number) id).intValue() != conversation.id) {
            return failure("No SASL session state found");
        }
        if (conversation.proven) {
            conversations.remove(channel);
            return reply(conversation.id, true, "");
        }
        String clientFinal = text(query.get("payload"));
        int proofAt = clientFinal.lastIndexOf(",p=");
        Map<String, String> attributes = attributes(clientFinal);
        if (proofAt < 0 || !conversation.nonce.equals(attributes.get("r"))) {
            conversations.remove(channel);
            return failure("Authentication failed.");
        }
        String authMessage = conversation.clientFirstBare + "," + conversation.serverFirst + ","
                + clientFinal.substring(0, proofAt);
        byte[] clientKey = hmac(conversation.saltedPassword, "Client Key");
        byte[] clientSignature = hmac(sha1(clientKey), authMessage);
        byte[] expectedProof = new byte[clientKey.length];
        for (int i = 0; i < clientKey.length; i++) {
            expectedProof[i] = (byte) (clientKey[i] ^ clientSignature[i]);
        }
        if (!MessageDigest.isEqual(expectedProof, Base64.getDecoder().decode(attributes.get("p")))) {
            conversations.remove(channel);
            return failure("Authentication failed.");
        }
        conversation.proven = true;
        byte[] serverSignature = hmac(hmac(conversation.saltedPassword, "Server Key"), authMessage);
        return reply(conversation.id, false, "v=" + Base64.getEncoder().encodeToString(serverSignature));
    }

    private byte[] saltedPassword(byte[] salt) {
        try {
            String digest = hex(MessageDigest.getInstance("MD5")
                    .digest((username + ":mongo:" + password).getBytes(StandardCharsets.UTF_8)));
            PBEKeySpec spec = new PBEKeySpec(digest.toCharArray(), salt, ITERATIONS, 160);
            return SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1").generateSecret(spec).getEncoded();
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    private static byte[] hmac(byte[] key, String message) {
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(key, "HmacSHA1"));
            return mac.doFinal(message.getBytes(StandardCharsets.UTF_8));
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    private static byte[] sha1(byte[] bytes) {
        try {
            return MessageDigest.getInstance("SHA-1").digest(bytes);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String hex(byte[] bytes) {
        StringBuilder hex = new StringBuilder();
        for (byte b : bytes) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }

    private byte[] randomBytes(int count) {
        byte[] bytes = new byte[count];
        random.nextBytes(bytes);
        return bytes;
    }

    private static String text(Object payload) {
        return payload instanceof byte[] ? new String((byte[]) payload, StandardCharsets.UTF_8) : "";
    }

    private static Map<String, String> attributes(String message) {
        Map<String, String> attributes = new HashMap<>();
        for (String part : message.split(",")) {
            int eq = part.indexOf('=');
            if (eq > 0) {
                attributes.put(part.substring(0, eq), part.substring(eq + 1));
            }
        }
        return attributes;
    }

    private static Document reply(int conversationId, boolean done, String payload) {
        return new Document("conversationId", conversationId)
                .append("done", done)
                .append("payload", payload.getBytes(StandardCharsets.UTF_8))
                .append("ok", 1.0);
    }

    private static Document failure(String message) {
        return new Document("ok", 0.0).append("errmsg", message).append("code", 18).append("codeName", "AuthenticationFailed");
    }
}
