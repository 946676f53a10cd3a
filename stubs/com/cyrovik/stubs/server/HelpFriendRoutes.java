package com.cyrovik.stubs.server;

import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * STAND-IN for the help-a-friend server, as routes on {@link LocalServer} under /helpfriend/. It
 * keeps the accounts (by e-mail: server id, push token, device id, block password) and, for each
 * account, its friends and their states: confirmed, unconfirmed, blocking, deleted. Requests are
 * form-encoded POSTs; answers are JSON objects, {"error": text} with a 4xx status on refusal.
 * It sends no pushes: a host plays the push service.
 *
 * <p>The app's requests: register, reply, delete, delete_multiple, delete_account, unlock,
 * token. Another device's: request (ask "friend" to be friends), block (block this device with a
 * password, which a friend sends to unlock it).
 */
public class HelpFriendRoutes {

    public static final String CONFIRMED = "confirmed";
    public static final String UNCONFIRMED = "unconfirmed";
    public static final String BLOCKING = "blocking";
    public static final String DELETED = "deleted";

    private static final class Account {
        String id;
        String token;
        String imei;
        String blockPassword;
        final Set<String> askedBy = new HashSet<>();
        final Map<String, String> friends = new LinkedHashMap<>();
    }

    private static final class Refusal extends Exception {
        final int status;

        Refusal(String message, int status) {
            super(message);
            this.status = status;
        }
    }

    private final Map<String, Account> accounts = new HashMap<>();
    private int nextId = 1;

    public static HelpFriendRoutes install(LocalServer server) {
        final HelpFriendRoutes routes = new HelpFriendRoutes();
        server.route("/helpfriend/", exchange -> {
            final String request = exchange.getRequestURI().getPath().substring("/helpfriend/".length());
            final Map<String, String> form = form(exchange.getRequestBody());
            String answer;
            int status = 200;
            synchronized (routes) {
                try {
                    answer = routes.answer(request, form);
                } catch (Refusal refusal) {
                    status = refusal.status;
                    answer = "{\"error\":\"" + refusal.getMessage().replace("\\", "\\\\").replace("\"", "\\\"") + "\"}";
                }
            }
            LocalServer.send(exchange, status, answer.getBytes(StandardCharsets.UTF_8));
        });
        return routes;
    }

    /**
     * The friend's state as the account sees it; null for no such account or friend.
     */
    public synchronized String friendState(String account, String friend) {
        final Account a = accounts.get(account);
        return a == null ? null : a.friends.get(friend);
    }

    public synchronized String token(String account) {
        final Account a = accounts.get(account);
        return a == null ? null : a.token;
    }

    private String answer(String request, Map<String, String> form) throws Refusal {
        final String email = form.get("account");
        if (email == null) {
            throw new Refusal("No account", 400);
        }
        if (request.equals("register")) {
            Account account = accounts.get(email);
            if (account == null) {
                account = new Account();
                account.id = String.valueOf(nextId++);
                accounts.put(email, account);
            }
            account.token = form.get("token");
            account.imei = form.get("imei");
            return "{\"id\":\"" + account.id + "\"}";
        }
        final Account account = accounts.get(email);
        if (account == null) {
            throw new Refusal("Unknown account " + email, 404);
        }
        final String friendEmail = form.get("friend");
        switch (request) {
            case "token":
                account.token = form.get("token");
                return "{}";
            case "delete_account":
                accounts.remove(email);
                for (Account other : accounts.values()) {
                    if (other.friends.containsKey(email)) {
                        other.friends.put(email, DELETED);
                    }
                }
                return "{}";
            case "block":
                account.blockPassword = form.get("password");
                for (Map.Entry<String, String> friend : account.friends.entrySet()) {
                    if (friend.getValue().equals(CONFIRMED) && accounts.containsKey(friend.getKey())) {
                        accounts.get(friend.getKey()).friends.put(email, BLOCKING);
                    }
                }
                return state(BLOCKING);
            case "delete":
            case "delete_multiple":
                for (String each : String.valueOf(friendEmail).split(",")) {
                    final String state = account.friends.get(each.trim());
                    if (state == null || state.equals(DELETED)) {
                        throw new Refusal("Not a friend: " + each.trim(), 404);
                    }
                }
                for (String each : friendEmail.split(",")) {
                    link(account, email, each.trim(), DELETED);
                }
                return state(DELETED);
        }
        final Account friend = accounts.get(friendEmail);
        if (friend == null) {
            throw new Refusal("Unknown friend " + friendEmail, 404);
        }
        final String state = account.friends.get(friendEmail);
        switch (request) {
            case "request":
                if (CONFIRMED.equals(state) || BLOCKING.equals(state)) {
                    throw new Refusal("Already friends", 409);
                }
                link(account, email, friendEmail, UNCONFIRMED);
                friend.askedBy.add(email);
                return state(UNCONFIRMED);
            case "reply":
                if (!UNCONFIRMED.equals(state) || !account.askedBy.remove(friendEmail)) {
                    throw new Refusal("No request from " + friendEmail, 409);
                }
                final String reply = "accept".equals(form.get("reply")) ? CONFIRMED : DELETED;
                link(account, email, friendEmail, reply);
                return state(reply);
            case "unlock":
                if (!BLOCKING.equals(state)) {
                    throw new Refusal("Not blocked: " + friendEmail, 409);
                }
                if (!String.valueOf(friend.blockPassword).equals(form.get("password"))) {
                    throw new Refusal("Wrong password", 403);
                }
                friend.blockPassword = null;
                for (String other : friend.friends.keySet()) {
                    if (accounts.containsKey(other) && BLOCKING.equals(accounts.get(other).friends.get(friendEmail))) {
                        accounts.get(other).friends.put(friendEmail, CONFIRMED);
                    }
                }
                return state(CONFIRMED);
            default:
                throw new Refusal("Unknown request " + request, 404);
        }
    }

    /**
     * Sets the state between the account and the friend, on both sides.
     */
    private void link(Account account, String email, String friendEmail, String state) {
        account.friends.put(friendEmail, state);
        final Account friend = accounts.get(friendEmail);
        if (friend != null) {
            friend.friends.put(email, state);
        }
    }

    private static String state(String state) {
        return "{\"state\":\"" + state + "\"}";
    }

    private static Map<String, String> form(InputStream body) throws IOException {
        final Map<String, String> form = new HashMap<>();
        final String text = new String(body.readAllBytes(), StandardCharsets.UTF_8);
        for (String pair : text.split("&")) {
            final int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return form;
    }
}
