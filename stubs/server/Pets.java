// Stand-in for the pet data service the pet tab calls (host jisu_api_host): the pets of
// pets.tsv by class, a page at a time, one pet by name, and each pet's picture (a plain square
// in a colour of its own). Requests need the key the account server hands out.
package server;

import com.sun.net.httpserver.HttpExchange;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

final class Pets {
    static final String APP_KEY = "standin-jisu-key";
    private static List<String[]> pets;

    private Pets() {
    }

    private static synchronized List<String[]> pets() throws IOException {
        if (pets == null) {
            pets = new ArrayList<>();
            try (BufferedReader in = new BufferedReader(new InputStreamReader(
                    Pets.class.getResourceAsStream("pets.tsv"), StandardCharsets.UTF_8))) {
                for (String line; (line = in.readLine()) != null; ) {
                    if (!line.startsWith("#") && !line.isEmpty()) pets.add(line.split("\t"));
                }
            }
        }
        return pets;
    }

    /** pet/byclass (type 0 the dogs, 1 the cats, as the pet tab asks) and pet/query, in the service's format: status 0 is success. */
    static Map<String, Object> answer(String path, HttpExchange ex, String base) throws IOException {
        if (!APP_KEY.equals(StandInServer.query(ex, "appkey"))) return status(101, "APPKEY为空或不存在", null);
        List<String[]> all = pets();
        if (path.endsWith("/query")) {
            String name = StandInServer.query(ex, "name");
            for (int i = 0; i < all.size(); i++) {
                if (all.get(i)[0].equals(name)) {
                    Map<String, Object> pet = pet(all, i, base);
                    pet.put("content", all.get(i)[2]);
                    return status(0, "ok", pet);
                }
            }
            return status(201, "没有信息", null);
        }
        String type = StandInServer.query(ex, "type");
        int page = Math.max(1, Integer.parseInt(StandInServer.query(ex, "page")));
        int size = Math.max(1, Integer.parseInt(StandInServer.query(ex, "pagesize")));
        List<Map<String, Object>> ofClass = new ArrayList<>();
        for (int i = 0; i < all.size(); i++) {
            if (all.get(i)[1].equals(type)) ofClass.add(pet(all, i, base));
        }
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("list", ofClass.subList(Math.min((page - 1) * size, ofClass.size()), Math.min(page * size, ofClass.size())));
        result.put("page", page);
        result.put("pagesize", size);
        result.put("total", ofClass.size());
        return status(0, "ok", result);
    }

    private static Map<String, Object> pet(List<String[]> all, int i, String base) {
        Map<String, Object> pet = new LinkedHashMap<>();
        pet.put("name", all.get(i)[0]);
        pet.put("pic", base + "jisu/pet/pic/" + i + ".png");
        return pet;
    }

    private static Map<String, Object> status(int status, String msg, Object result) {
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("status", status);
        body.put("msg", msg);
        body.put("result", result);
        return body;
    }

    static void picture(HttpExchange ex, String name) throws IOException {
        int i = Integer.parseInt(name.replace(".png", ""));
        BufferedImage image = new BufferedImage(120, 120, BufferedImage.TYPE_INT_RGB);
        int rgb = Color.HSBtoRGB(i / (float) pets().size(), 0.6f, 0.9f);
        for (int y = 0; y < 120; y++) for (int x = 0; x < 120; x++) image.setRGB(x, y, rgb);
        java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        ex.getResponseHeaders().set("Content-Type", "image/png");
        ex.sendResponseHeaders(200, png.size());
        try (OutputStream out = ex.getResponseBody()) {
            png.writeTo(out);
        }
    }
}
