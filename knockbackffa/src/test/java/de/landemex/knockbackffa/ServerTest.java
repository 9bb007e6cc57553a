package de.landemex.knockbackffa;

import static java.nio.charset.StandardCharsets.UTF_8;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.bukkit.Server;
import org.junit.After;
import org.junit.Before;

/**
 * Runs the plugin the way a server owner does: the built jar in plugins/ of the stand-in server,
 * which loads it through plugin.yml, and action lines; MariaDB as scripts/setup-mariadb.sh sets it up.
 */
public abstract class ServerTest {
    protected final File dataFolder = new File("plugins/KnockbackFFA");
    private final ByteArrayOutputStream output = new ByteArrayOutputStream();
    protected Server server;

    @Before
    public void freshServerFolderAndDatabase() throws Exception {
        File[] old = dataFolder.listFiles();
        for (File file : old == null ? new File[0] : old) {
            file.delete();
        }
        dataFolder.mkdirs();
        Files.copy(Paths.get(System.getProperty("plugin.jar")), Paths.get("plugins/KnockbackFFA.jar"), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        sql("DROP TABLE IF EXISTS Statistiken");
    }

    @After
    public void stopServer() {
        if (server != null) {
            server.stop();
        }
    }

    /** Starts the server with the plugin; returns what the start printed. */
    protected String start() throws IOException {
        server = new Server(new PrintStream(output, true, "UTF-8"));
        server.start();
        return take();
    }

    /** Runs action lines; returns what they printed. */
    protected String run(String... lines) {
        for (String line : lines) {
            server.run(line);
        }
        return take();
    }

    private String take() {
        String text = new String(output.toByteArray(), UTF_8);
        output.reset();
        return text;
    }

    /** Map i spawns at x = 10 * (i + 1) + 0.5, y = 70 + 50 * i, z = 0.5; death height y - 20, attack height y + 10. */
    protected void writeMaps(String... names) throws IOException {
        StringBuilder yaml = new StringBuilder();
        for (int i = 0; i < names.length; i++) {
            int y = 70 + 50 * i;
            yaml.append(names[i]).append(":\n  world: world\n  x: ").append(10 * (i + 1) + 0.5).append("\n  y: ").append(y)
                    .append(".0\n  z: 0.5\n  yaw: 0.0\n  pitch: 0.0\n  todeshoehe: ").append(y - 20)
                    .append("\n  angriffshoehe: ").append(y + 10).append("\n");
        }
        Files.write(new File(dataFolder, "maps.yml").toPath(), yaml.toString().getBytes(UTF_8));
    }

    protected String file(String name) throws IOException {
        return new String(Files.readAllBytes(new File(dataFolder, name).toPath()), UTF_8);
    }

    protected static Connection database() throws SQLException {
        return DriverManager.getConnection("jdbc:mysql://localhost:3306/knockbackffa", "knockbackffa", "knockbackffa");
    }

    protected static void sql(String statement, Object... values) throws SQLException {
        try (Connection connection = database(); PreparedStatement st = connection.prepareStatement(statement)) {
            for (int i = 0; i < values.length; i++) {
                st.setObject(i + 1, values[i]);
            }
            st.execute();
        }
    }

    /** A player's row in Statistiken as "KILLS DEATHS KILLSTREAK". */
    protected String stats(String name) throws SQLException {
        try (Connection connection = database();
             PreparedStatement st = connection.prepareStatement("SELECT KILLS, DEATHS, KILLSTREAK FROM Statistiken WHERE UUID = ?")) {
            st.setString(1, server.getOfflinePlayer(name).getUniqueId().toString());
            ResultSet rs = st.executeQuery();
            String row = rs.next() ? rs.getInt(1) + " " + rs.getInt(2) + " " + rs.getInt(3) : "no row";
            return rs.next() ? row + " and more rows" : row;
        }
    }

    /** Calls a public method of a plugin object by name, for what the plugin offers other code. */
    protected static Object call(Object target, String name, Object... args) throws Exception {
        for (Method method : target.getClass().getMethods()) {
            if (method.getName().equals(name) && method.getParameterCount() == args.length) {
                return method.invoke(target, args);
            }
        }
        throw new NoSuchMethodException(name);
    }
}
