/*
 * StandInServer: a stand-in for the game's two servers, the package server
 * (www.games.example: packages_released.php) and the score server
 * (www.game-server.example: save_retrieve_score.php and retrieve_score.php).
 *
 * It is NOT the real servers. It keeps the posted scores in memory only, does not check the
 * CHECK hash, and its answers follow what the app's parsers read
 * (AMainMenuActivity.parsePackageResponse, AHighScoreActivity.parseSaveResponse and
 * parseScoreResponse), not the real servers' code. It serves both host names on one port,
 * told apart by path only.
 *
 * Run alone:   java stubs/server/StandInServer.java [releasedPacks] [port]
 *              (defaults: 1 released pack, port 80; binds 127.0.0.1)
 * In a JVM:    StandInServer server = StandInServer.start(80, 5); ... server.stop();
 */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.StringJoiner;
import java.util.function.Function;

public final class StandInServer {

  private static final String PACKAGES_PATH = "/db_scripts/packages_released.php";
  private static final String SAVE_PATH = "/db_scripts/save_retrieve_score.php";
  private static final String RETRIEVE_PATH = "/db_scripts/retrieve_score.php";
  /** Names used in the rank lines, index = MODE - 1. */
  private static final String[] MODE_NAMES = {"BEACH", "CHALLENGE", "EXPLOSIVE"};
  private static final int TOP_LIMIT = 100;

  /** Highest score first, then higher level, then name. */
  private static final Comparator<Score> RANKING = Comparator.comparingInt(Score::score).reversed()
      .thenComparing(Comparator.comparingInt(Score::level).reversed())
      .thenComparing(Score::name);

  private record Score(int mode, String name, int score, int level, double stars,
                       String countryIso, String uuid, String gameUuid) {}

  private final HttpServer http;
  private final List<Score> scores = new ArrayList<>();
  private volatile int releasedPacks;

  private StandInServer(HttpServer http, int releasedPacks) {
    this.http = http;
    this.releasedPacks = releasedPacks;
  }

  /** Starts a stand-in on 127.0.0.1:port that reports releasedPacks released picture packs. */
  public static StandInServer start(int port, int releasedPacks) throws IOException {
    HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
    StandInServer server = new StandInServer(http, releasedPacks);
    http.createContext("/", server::handle);
    http.start();
    return server;
  }

  public void stop() {
    http.stop(0);
  }

  public void setReleasedPacks(int n) {
    releasedPacks = n;
  }

  public static void main(String[] args) throws IOException {
    int packs = args.length > 0 ? Integer.parseInt(args[0]) : 1;
    int port = args.length > 1 ? Integer.parseInt(args[1]) : 80;
    start(port, packs);
    System.out.println("Stand-in package and score server (not the real ones) on 127.0.0.1:"
        + port + ", released packs: " + packs);
  }

  private void handle(HttpExchange exchange) throws IOException {
    try {
      Map<String, String> form = readForm(exchange);
      String path = exchange.getRequestURI().getPath();
      if (!"POST".equals(exchange.getRequestMethod())) {
        reply(exchange, 405, "Error: POST only\n");
      } else if (path.equals(PACKAGES_PATH)) {
        reply(exchange, 200, "Success Packages No:" + releasedPacks + "\n");
      } else if (path.equals(SAVE_PATH)) {
        reply(exchange, 200, save(form));
      } else if (path.equals(RETRIEVE_PATH)) {
        reply(exchange, 200, retrieve(form));
      } else {
        reply(exchange, 404, "Not found\n");
      }
    } finally {
      exchange.close();
    }
  }

  /** A save status line, then the same score lists as a retrieve. */
  private synchronized String save(Map<String, String> form) {
    if (form == null) {
      return "Error Save: malformed form data\n" + scoreLists("", "");
    }
    int mode = parseMode(form.get("MODE"));
    String name = form.getOrDefault("NAME", "");
    String uuid = form.getOrDefault("UUID", "");
    String gameUuid = form.getOrDefault("GAMEUUID", "");
    Integer score = parseInt(form.get("SCORE"));
    Integer level = parseInt(form.get("LEVEL"));
    Double stars = parseStars(form.get("STARS"));
    String error = mode == 0 ? "MODE must be 1, 2 or 3"
        : score == null ? "SCORE must be a whole number"
        : level == null ? "LEVEL must be a whole number"
        : stars == null ? "STARS must be a number"
        : uuid.isEmpty() ? "UUID is missing"
        : gameUuid.isEmpty() ? "GAMEUUID is missing"
        : null;

    String status;
    Optional<Score> sameGame = scores.stream().filter(s -> s.gameUuid().equals(gameUuid)).findFirst();
    if (error != null) {
      status = "Error Save: " + error;
    } else if (score <= 0) {
      status = "Warning Save: Low score";
    } else if (sameGame.isPresent() && sameGame.get().score() >= score) {
      status = "Warning Saved: Saved game";
    } else {
      scores.removeIf(s -> s.gameUuid().equals(gameUuid));
      Score row = new Score(mode, name, score, level, stars,
          form.getOrDefault("COUNTRYISO", ""), uuid, gameUuid);
      scores.add(row);
      status = "Success Save: " + rank(row);
    }
    return status + "\n" + scoreLists(uuid, name);
  }

  private synchronized String retrieve(Map<String, String> form) {
    if (form == null) {
      return "Error Retrieve: malformed form data\n";
    }
    int mode = parseMode(form.get("MODE"));
    if (mode == 0) {
      return "Error Retrieve: MODE must be 1, 2 or 3\n";
    }
    return scoreLists(form.getOrDefault("UUID", ""), form.getOrDefault("NAME", ""));
  }

  /** The top scores of every mode (TOP_LIMIT per mode), then this device's and this name's best per mode. */
  private String scoreLists(String uuid, String name) {
    List<Score> top = new ArrayList<>();
    for (int mode = 1; mode <= MODE_NAMES.length; mode++) {
      int m = mode;
      top.addAll(scores.stream().filter(s -> s.mode() == m).sorted(RANKING).limit(TOP_LIMIT).toList());
    }
    return "ALL TOP SCORES\n" + json(top) + "\n"
        + "TABLET\n" + bestPerMode("TAB", Score::uuid, uuid)
        + "USER\n" + bestPerMode("NAME", Score::name, name)
        + "Success\n";
  }

  /** Three rank lines (0 when the owner has no score in that mode), then an array of the rows. */
  private String bestPerMode(String prefix, Function<Score, String> owner, String value) {
    StringBuilder out = new StringBuilder();
    List<Score> best = new ArrayList<>();
    for (int mode = 1; mode <= MODE_NAMES.length; mode++) {
      int m = mode;
      Optional<Score> top = scores.stream()
          .filter(s -> s.mode() == m && !value.isEmpty() && owner.apply(s).equals(value))
          .min(RANKING);
      top.ifPresent(best::add);
      out.append(prefix).append(' ').append(MODE_NAMES[mode - 1]).append(':')
          .append(top.map(this::rank).orElse(0)).append('\n');
    }
    return out.append(json(best)).append('\n').toString();
  }

  /** 1 + the number of stored scores in the same mode that are strictly higher. */
  private int rank(Score row) {
    return 1 + (int) scores.stream()
        .filter(s -> s.mode() == row.mode() && s.score() > row.score()).count();
  }

  private static String json(List<Score> rows) {
    StringJoiner out = new StringJoiner(",", "[", "]");
    for (Score s : rows) {
      out.add("{\"MODE\":" + s.mode() + ",\"NAME\":" + quote(s.name())
          + ",\"SCORE\":" + s.score() + ",\"LEVEL\":" + s.level() + ",\"STARS\":" + s.stars()
          + ",\"COUNTRYISO\":" + quote(s.countryIso()) + ",\"UUID\":" + quote(s.uuid())
          + ",\"GAMEUUID\":" + quote(s.gameUuid()) + "}");
    }
    return out.toString();
  }

  /** A JSON string; anything outside printable ASCII becomes a \\u escape, so lines stay ASCII. */
  private static String quote(String text) {
    StringBuilder out = new StringBuilder("\"");
    for (char c : text.toCharArray()) {
      if (c == '"' || c == '\\') {
        out.append('\\').append(c);
      } else if (c < 0x20 || c > 0x7e) {
        out.append(String.format("\\u%04x", (int) c));
      } else {
        out.append(c);
      }
    }
    return out.append('"').toString();
  }

  /** 1, 2 or 3, or 0 for anything else. */
  private static int parseMode(String text) {
    Integer mode = parseInt(text);
    return mode != null && mode >= 1 && mode <= MODE_NAMES.length ? mode : 0;
  }

  private static Integer parseInt(String text) {
    try {
      return text == null ? null : Integer.valueOf(text.trim());
    } catch (NumberFormatException e) {
      return null;
    }
  }

  private static Double parseStars(String text) {
    if (text == null || !text.trim().matches("-?\\d+(\\.\\d+)?([eE][-+]?\\d+)?")) {
      return null;
    }
    return Double.valueOf(text.trim());
  }

  /** The urlencoded body, decoded as its Content-Type charset (ISO-8859-1 when none); null if malformed. */
  private static Map<String, String> readForm(HttpExchange exchange) throws IOException {
    String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.ISO_8859_1);
    String type = exchange.getRequestHeaders().getFirst("Content-Type");
    Map<String, String> form = new HashMap<>();
    try {
      Charset charset = type != null && type.toLowerCase().contains("charset=")
          ? Charset.forName(type.substring(type.toLowerCase().indexOf("charset=") + 8).trim())
          : StandardCharsets.ISO_8859_1;
      for (String pair : body.split("&")) {
        int eq = pair.indexOf('=');
        if (!pair.isEmpty()) {
          form.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), charset),
              URLDecoder.decode(eq < 0 ? "" : pair.substring(eq + 1), charset));
        }
      }
    } catch (IllegalArgumentException e) {
      return null;
    }
    return form;
  }

  private static void reply(HttpExchange exchange, int status, String body) throws IOException {
    byte[] bytes = body.getBytes(StandardCharsets.ISO_8859_1);
    exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=ISO-8859-1");
    exchange.sendResponseHeaders(status, bytes.length);
    try (OutputStream out = exchange.getResponseBody()) {
      out.write(bytes);
    }
  }
}
