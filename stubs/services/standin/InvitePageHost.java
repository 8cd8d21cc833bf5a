/*
 * Stand-in for the public invite page host (https://chat.whatsapp.com/<code>): HTTPS on
 * 127.0.0.1:443 with the certificate prepare.sh makes (target/tls), the host name mapped here by
 * target/hosts. For an invite code of stubs/directory.json the page's og:title and og:image name
 * that group; any other code gets the page the app reads as "no group" (the fixed fb-post.jpg
 * image and an empty og:title).
 */
package standin;

import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.FileInputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.security.KeyStore;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class InvitePageHost {
    private static HttpsServer server;

    /** Starts the host once for this JVM. */
    public static synchronized void start() throws Exception {
        if (server != null) {
            return;
        }
        JSONArray groups = DirectoryService.seed().getJSONArray("groups");
        char[] password = "changeit".toCharArray();
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (FileInputStream in = new FileInputStream("target/tls/server.p12")) {
            keyStore.load(in, password);
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(keyStore, password);
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(keys.getKeyManagers(), null, null);
        try {
            server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        } catch (BindException alreadyRunning) {
            return;
        }
        server.setHttpsConfigurator(new HttpsConfigurator(tls));
        server.createContext("/", exchange -> {
            String code = exchange.getRequestURI().getPath().substring(1);
            String title = "";
            String image = "https://www.whatsapp.com/img/fb-post.jpg";
            for (int i = 0; i < groups.length(); i++) {
                JSONObject group = groups.optJSONObject(i);
                if (group.optString("group_key").equals(code)) {
                    title = group.optString("group_name");
                    image = DirectoryService.imageUrl(code);
                }
            }
            DirectoryService.send(exchange, 200, "text/html", "<html><head>"
                    + "<meta property=\"og:title\" content=\"" + title + "\">"
                    + "<meta property=\"og:image\" content=\"" + image + "\">"
                    + "</head><body>Invite to group chat</body></html>");
        });
        server.start();
    }
}
