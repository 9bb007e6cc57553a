/*
 * Holds one JDBC connection to a MySQL database and runs parameterised statements on it. The
 * constructor connects at once, using the port from Config. Both update and query go through
 * prepare, which binds values to placeholders, and both call connect again after a SQL error so
 * later calls use a newly opened connection.
 */
package de.landemex.knockbackffa.database;

import de.landemex.knockbackffa.KnockbackFFA;
import de.landemex.knockbackffa.methods.Config;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.bukkit.Bukkit;

public class MySQL {

    private String host = "";
    private String database = "";
    private String user = "";
    private String password = "";
    private Connection connection;

    public MySQL(String host, String database, String user, String password) {
        this.host = host;
        this.database = database;
        this.user = user;
        this.password = password;
        connect();
    }
    public void connect() {
        try {
            // The driver gets autoReconnect=true in the URL. Host and database come from the
            // constructor, and the port comes from Config.
            connection = DriverManager.getConnection("jdbc:mysql://" + host + ":" + Config.getPort() + "/" + database + "?autoReconnect=true", user, password);
            Bukkit.getConsoleSender().sendMessage(KnockbackFFA.getInstance().getConsolePrefix() + " Die Verbindung zur MySQL wurde hergestellt");
        } catch (SQLException e) {
            Bukkit.getConsoleSender().sendMessage(KnockbackFFA.getInstance().getConsolePrefix() + " §7Die Verbindung zur MySQL ist §cfehlgeschlagen§7! Fehler: " + e.getMessage());
            // A failed connection stops the plugin's scheduled tasks and disables it, since the
            // plugin does not work without the database.
            Bukkit.getScheduler().cancelTasks(KnockbackFFA.getInstance());
            Bukkit.getPluginManager().disablePlugin(KnockbackFFA.getInstance());
            Bukkit.getConsoleSender().sendMessage(KnockbackFFA.getInstance().getConsolePrefix() + " Das Plugin funktionioniert ohne Datenbankverbindung §cnicht§8. §7Bitte richte diese erst in der §8database.yml §7Datei ein.");
        }
    }
    public void close() {
        try {
            if (connection != null) {
                connection.close();
                System.out.println("[MySQL] Die Verbindung zur MySQL wurde Erfolgreich beendet!");
            }
        } catch (SQLException e) {
            System.out.println("[MySQL] Fehler beim Beenden der Verbindung zur MySQL! Fehler: " + e.getMessage());
        }
    }

    /**
     * Values given after the SQL fill its ? placeholders in order.
     */
    public void update(String qry, Object... values) {
    try(PreparedStatement st = prepare(qry, values)){
        st.executeUpdate();
    } catch (SQLException e) {
        // The failed statement is not retried; only the connection is reopened before the error is
        // printed.
        connect();
        System.err.println(e); }
    }
    public ResultSet query(String qry, Object... values) {
        ResultSet rs= null;




        try{
            PreparedStatement st = prepare(qry, values);
            // The Statement closes itself once the caller closes the returned ResultSet.
            st.closeOnCompletion();
            rs = st.executeQuery();

         } catch (SQLException e) {
        connect();
        System.err.println(e); }
        // This is null when the query failed, so callers must check it before reading. On success
        // the caller must close the ResultSet.
        return rs;
    }

    private PreparedStatement prepare(String qry, Object... values) throws SQLException {
        PreparedStatement st = connection.prepareStatement(qry);
        for (int i = 0; i < values.length; i++) {
            // JDBC indices start at 1, so values[0] fills the first ?.
            st.setObject(i + 1, values[i]);
        }
        return st;
    }

}
