// Stand-in for the antivirus vendor's scan engine SDK (the virus detection itself). It rates a
// package name or a file's SHA-256 by the virus list it is given: the app ships that list as
// assets/virus_db.txt. Lines: "version <v>", "pkg <package name> <risk level> <virus name>",
// "sha256 <hex> <risk level> <virus name>"; risk level 1 is high, 2 is low; "#" starts a comment.
package com.avengine;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;

public class VirusEngine {

    public static final String NAME = "VirusEngine";

    /** A risky verdict. */
    public static class Result {
        public final int riskLevel;
        public final String virusName;

        Result(int riskLevel, String virusName) {
            this.riskLevel = riskLevel;
            this.virusName = virusName;
        }
    }

    private final Map<String, Result> packages = new HashMap<>();
    private final Map<String, Result> hashes = new HashMap<>();
    private String version = "";

    public VirusEngine(InputStream db) throws IOException {
        BufferedReader reader = new BufferedReader(new InputStreamReader(db, "UTF-8"));
        String line;
        while ((line = reader.readLine()) != null) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            String[] parts = line.split("\\s+", 4);
            if (parts[0].equals("version") && parts.length > 1) {
                version = parts[1];
            } else if (parts.length == 4 && parts[0].equals("pkg")) {
                packages.put(parts[1], new Result(Integer.parseInt(parts[2]), parts[3]));
            } else if (parts.length == 4 && parts[0].equals("sha256")) {
                hashes.put(parts[1].toLowerCase(), new Result(Integer.parseInt(parts[2]), parts[3]));
            }
        }
    }

    public String getVersion() {
        return version;
    }

    /** Null when the package is not on the list. */
    public Result scanPackage(String packageName) {
        return packageName == null ? null : packages.get(packageName);
    }

    /** Null when the file's hash is not on the list or the file cannot be read. */
    public Result scanFile(File file) {
        try (InputStream in = new FileInputStream(file)) {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                digest.update(buf, 0, n);
            }
            StringBuilder hex = new StringBuilder();
            for (byte b : digest.digest()) {
                hex.append(String.format("%02x", b));
            }
            return hashes.get(hex.toString());
        } catch (Exception e) {
            return null;
        }
    }
}
