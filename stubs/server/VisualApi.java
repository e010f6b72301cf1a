// Stand-in for the image-effect service (the visual API the photo pages call): it checks the
// request's body hash and HMAC-SHA256 signature, made with the keys the account server hands out,
// and answers with the uploaded picture changed by the requested action, computed from it: a
// colour per style, greyer for an older age, two pictures blended for a face swap, the middle kept
// for a cut-out, and a moving GIF for the animation actions.
package server;

import com.sun.net.httpserver.HttpExchange;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;
import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageWriter;
import javax.imageio.stream.ImageOutputStream;

final class VisualApi {
    static final String ACCESS_KEY = "standin-ak";
    static final String SECRET_KEY = "standin-sk";

    private VisualApi() {
    }

    static Map<String, Object> answer(HttpExchange ex, byte[] body) throws Exception {
        String authorization = ex.getRequestHeaders().getFirst("Authorization");
        String bodyHash = ex.getRequestHeaders().getFirst("X-Content-Sha256");
        if (authorization == null || !hex(MessageDigest.getInstance("SHA-256").digest(body)).equals(bodyHash)) {
            return error(50400, "Invalid body hash");
        }
        if (!authorization.equals(sign(ex, bodyHash))) return error(50400, "Invalid signature");

        String action = StandInServer.query(ex, "Action");
        Map<String, Object> data = new LinkedHashMap<>();
        if ("AllAgeGeneration".equals(action)) {
            Map<?, ?> json = new com.google.gson.Gson().fromJson(new String(body, StandardCharsets.UTF_8), Map.class);
            BufferedImage image = picture(String.valueOf(((List<?>) json.get("binary_data_base64")).get(0)));
            if (image == null) return error(50207, "Invalid image");
            int age = ((Number) json.get("target_age")).intValue();
            data.put("binary_data_base64", Collections.singletonList(encode(tint(image, Color.GRAY, Math.min(age, 100) / 100f), "jpg")));
            return ok(data);
        }
        Map<String, String> form = form(new String(body, StandardCharsets.UTF_8));
        BufferedImage image = picture(form.get("image_base64"));
        if (image == null) return error(50207, "Invalid image");
        String style = form.getOrDefault("type", form.getOrDefault("hair_type", form.getOrDefault("cartoon_type", "")));
        Color color = Color.getHSBColor((action + style).hashCode() % 360 / 360f, 0.8f, 0.9f);
        switch (String.valueOf(action)) {
            case "ImageAnimation":
            case "DollyZoom":
            case "ImageFlow":
                data.put("video", Base64.getEncoder().encodeToString(zoom(image)));
                break;
            case "HumanSegment":
                data.put("foreground_image", encode(middle(image), "png"));
                break;
            case "FaceSwap":
                BufferedImage template = picture(form.get("template_base64"));
                if (template == null) return error(50207, "Invalid template");
                data.put("image", encode(blend(image, template), "jpg"));
                break;
            default:
                data.put("image", encode(tint(image, color, 0.4f), "jpg"));
        }
        return ok(data);
    }

    /** The Authorization header the client must have sent: signed from what arrived. */
    private static String sign(HttpExchange ex, String bodyHash) throws Exception {
        String date = ex.getRequestHeaders().getFirst("X-Date");
        String signedHeaders = "content-type;host;x-content-sha256;x-date";
        // The canonical path here is "/" whatever path the request came on, such as /visual/, and
        // the query is used raw as it arrived; the real service signs the path it is called on,
        // with the query parameters sorted.
        String canonical = String.join("\n", ex.getRequestMethod(), "/", ex.getRequestURI().getRawQuery(),
                "content-type:" + ex.getRequestHeaders().getFirst("Content-Type") + "\n"
                        + "host:" + ex.getRequestHeaders().getFirst("Host") + "\n"
                        + "x-content-sha256:" + bodyHash + "\n" + "x-date:" + date + "\n",
                signedHeaders, bodyHash);
        String shortDate = date.substring(0, 8);
        String scope = shortDate + "/cn-north-1/cv/request";
        String toSign = String.join("\n", "HMAC-SHA256", date, scope,
                hex(MessageDigest.getInstance("SHA-256").digest(canonical.getBytes(StandardCharsets.UTF_8))));
        byte[] key = SECRET_KEY.getBytes(StandardCharsets.UTF_8);
        for (String part : new String[]{shortDate, "cn-north-1", "cv", "request"}) key = hmac(key, part);
        return "HMAC-SHA256 Credential=" + ACCESS_KEY + "/" + scope + ", SignedHeaders=" + signedHeaders
                + ", Signature=" + hex(hmac(key, toSign));
    }

    private static byte[] hmac(byte[] key, String text) throws Exception {
        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(new SecretKeySpec(key, "HmacSHA256"));
        return mac.doFinal(text.getBytes(StandardCharsets.UTF_8));
    }

    private static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) sb.append(String.format("%02x", b));
        return sb.toString();
    }

    private static Map<String, String> form(String body) {
        Map<String, String> form = new LinkedHashMap<>();
        for (String pair : body.split("&")) {
            String[] kv = pair.split("=", 2);
            form.put(kv[0], kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
        }
        return form;
    }

    private static BufferedImage picture(String base64) {
        try {
            return ImageIO.read(new ByteArrayInputStream(Base64.getMimeDecoder().decode(base64)));
        } catch (Exception e) {
            return null;
        }
    }

    private static String encode(BufferedImage image, String format) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, format, out);
        return Base64.getEncoder().encodeToString(out.toByteArray());
    }

    /** Each pixel moved the given share of the way toward the colour (grey keeps its brightness). */
    static BufferedImage tint(BufferedImage image, Color color, float amount) {
        BufferedImage out = new BufferedImage(image.getWidth(), image.getHeight(), BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < image.getHeight(); y++) {
            for (int x = 0; x < image.getWidth(); x++) {
                Color c = new Color(image.getRGB(x, y));
                Color to = color.equals(Color.GRAY) ? grey(c) : color;
                out.setRGB(x, y, new Color(mix(c.getRed(), to.getRed(), amount), mix(c.getGreen(), to.getGreen(), amount),
                        mix(c.getBlue(), to.getBlue(), amount)).getRGB());
            }
        }
        return out;
    }

    private static Color grey(Color c) {
        int g = (c.getRed() * 30 + c.getGreen() * 59 + c.getBlue() * 11) / 100;
        return new Color(g, g, g);
    }

    private static int mix(int from, int to, float amount) {
        return Math.round(from + (to - from) * amount);
    }

    private static BufferedImage blend(BufferedImage image, BufferedImage template) {
        BufferedImage out = new BufferedImage(image.getWidth(), image.getHeight(), BufferedImage.TYPE_INT_RGB);
        Graphics2D g = out.createGraphics();
        g.drawImage(image, 0, 0, null);
        g.setComposite(java.awt.AlphaComposite.getInstance(java.awt.AlphaComposite.SRC_OVER, 0.5f));
        g.drawImage(template, 0, 0, image.getWidth(), image.getHeight(), null);
        g.dispose();
        return out;
    }

    /** The middle ellipse kept, the rest transparent. */
    private static BufferedImage middle(BufferedImage image) {
        BufferedImage out = new BufferedImage(image.getWidth(), image.getHeight(), BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = out.createGraphics();
        g.setClip(new java.awt.geom.Ellipse2D.Float(0, 0, image.getWidth(), image.getHeight()));
        g.drawImage(image, 0, 0, null);
        g.dispose();
        return out;
    }

    /** Frames that zoom into the picture and out again, as a GIF. */
    private static byte[] zoom(BufferedImage image) throws IOException {
        ImageWriter writer = ImageIO.getImageWritersByFormatName("gif").next();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ImageOutputStream stream = ImageIO.createImageOutputStream(out)) {
            writer.setOutput(stream);
            writer.prepareWriteSequence(null);
            int w = image.getWidth(), h = image.getHeight();
            for (int i = 0; i < 8; i++) {
                int inset = Math.min(i, 8 - i) * Math.min(w, h) / 40;
                BufferedImage frame = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
                Graphics2D g = frame.createGraphics();
                g.drawImage(image, -inset, -inset, w + 2 * inset, h + 2 * inset, null);
                g.dispose();
                writer.writeToSequence(new IIOImage(frame, null, null), null);
            }
            writer.endWriteSequence();
        }
        return out.toByteArray();
    }

    private static Map<String, Object> ok(Map<String, Object> data) {
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("code", "10000");
        body.put("message", "Success");
        body.put("data", data);
        return body;
    }

    private static Map<String, Object> error(int code, String message) {
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("code", String.valueOf(code));
        body.put("message", message);
        return body;
    }
}
