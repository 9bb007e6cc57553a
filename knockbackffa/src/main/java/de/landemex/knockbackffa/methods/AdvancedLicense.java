package de.landemex.knockbackffa.methods;

import de.landemex.knockbackffa.KnockbackFFA;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import org.bukkit.Bukkit;
import org.bukkit.plugin.Plugin;

/**
 * Checks the license key from config.yml with the validation server. Only an answer that accepts
 * the key counts; anything else refuses it.
 */
public class AdvancedLicense {

    public enum LogType {
        NORMAL
    }

    private final String license;
    private final String validationServer;
    private final Plugin plugin;
    private LogType logType = null;

    public AdvancedLicense(String license, String validationServer, Plugin plugin) {
        this.license = license;
        this.validationServer = validationServer;
        this.plugin = plugin;
    }

    public AdvancedLicense setConsoleLog(LogType logType) {
        this.logType = logType;
        return this;
    }

    /**
     * Sends the key and the plugin's name; true only when the server answers "VALID". No answer,
     * an error or any other answer gives false.
     */
    public boolean register() {
        log("§7Die Lizenz wird geprüft§8...");
        String answer = null;
        try {
            HttpURLConnection con = (HttpURLConnection) new URL(validationServer
                    + "?key=" + URLEncoder.encode(String.valueOf(license), "UTF-8")
                    + "&plugin=" + URLEncoder.encode(plugin.getDescription().getName(), "UTF-8")).openConnection();
            con.setConnectTimeout(5000);
            con.setReadTimeout(5000);
            try (BufferedReader in = new BufferedReader(new InputStreamReader(con.getInputStream(), StandardCharsets.UTF_8))) {
                answer = in.readLine();
            }
        } catch (IOException ex) {
            log("§7Der Lizenzserver ist §cnicht erreichbar§8: §7" + ex.getMessage());
        }
        if ("VALID".equals(answer == null ? null : answer.trim())) {
            log("§7Die Lizenz ist §agültig§8.");
            return true;
        }
        log("§7Die Lizenz wurde §cabgelehnt§8.");
        return false;
    }

    private void log(String message) {
        if (logType == LogType.NORMAL) {
            Bukkit.getConsoleSender().sendMessage(KnockbackFFA.getInstance().getConsolePrefix() + message);
        }
    }
}
