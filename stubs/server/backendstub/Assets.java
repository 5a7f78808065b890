/*
 * Files of the backend stand-in (see BackendStub), made on request and kept once made: placeholder
 * images (one solid shape each, colour taken from the name), the zip packs the app unpacks
 * (stickers, filters with lookup tables, backgrounds, fonts, overlays, templates), fonts (copies of
 * a font this machine has) and the profile photos users uploaded.
 */
package backendstub;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Comparator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;
import javax.imageio.ImageIO;

final class Assets {

    static final class Blob {
        final byte[] bytes;
        final String type;

        Blob(byte[] bytes, String type) {
            this.bytes = bytes;
            this.type = type;
        }
    }

    private enum Shape { FILL, CIRCLE, BAND }

    private final Catalogue catalogue;
    private final Map<String, Blob> made = new ConcurrentHashMap<>();
    private byte[] font;

    Assets(Catalogue catalogue) {
        this.catalogue = catalogue;
    }

    /** The file at path (relative to public/data/v1/), or null when there is none. */
    Blob get(String path, Accounts accounts) {
        if (path.startsWith("profile/")) {
            Accounts.User u = accounts.photoOwner(path.substring("profile/".length()));
            return u == null ? null : new Blob(u.photo, path.endsWith(".png") ? "image/png" : "image/jpeg");
        }
        Blob blob = made.get(path);
        if (blob == null) {
            blob = make(path);
            if (blob != null) {
                made.put(path, blob);
            }
        }
        return blob;
    }

    private Blob make(String path) {
        int slash = path.lastIndexOf('/');
        String folder = slash < 0 ? "" : path.substring(0, slash);
        String file = path.substring(slash + 1);
        int dot = file.lastIndexOf('.');
        if (dot <= 0) {
            return null;
        }
        String name = file.substring(0, dot);
        String ext = file.substring(dot + 1).toLowerCase();
        switch (ext) {
            case "jpg":
            case "jpeg":
                // Photo files come out 800 x 600 and their thumbs 200 x 150. The Unsplash regular
                // size is 1080 pixels wide and its thumb 200 wide.
                int w = name.endsWith("-thumb") ? 200 : folder.equals("photos") ? 800 : 400;
                int h = folder.equals("photos") ? w * 3 / 4 : w;
                return new Blob(image(w, h, colorOf(name), Shape.FILL, "jpg"), "image/jpeg");
            case "png":
                return new Blob(image(300, 300, colorOf(name), Shape.CIRCLE, "png"), "image/png");
            case "ttf":
                return folder.equals("fonts") ? new Blob(font(), "font/ttf") : null;
            case "zip":
                byte[] zip = zip(folder, name);
                return zip == null ? null : new Blob(zip, "application/zip");
            default:
                return null;
        }
    }

    // ---- zip packs ----

    private byte[] zip(String folder, String name) {
        if (folder.equals("template")) {
            Catalogue.Template t = catalogue.template(name);
            return t == null ? null : templateZip(t);
        }
        for (int type = 1; type < Catalogue.KINDS.length; type++) {
            if (Catalogue.KINDS[type].equals(folder)) {
                Catalogue.Pack p = catalogue.pack(type, name);
                return p == null ? null : packZip(p);
            }
        }
        return null;
    }

    /**
     * Unpacked beside the zip, so everything sits in a folder named after the pack: its strip
     * icon name/name.png, then Thumb + Main pictures (filters: THUMB + LUT; fonts: one .ttf).
     */
    private byte[] packZip(Catalogue.Pack p) {
        Zip z = new Zip();
        String dir = p.name + "/";
        z.dir(dir);
        if (p.type == 4) {
            z.file(dir + p.displayName.replace(" ", "") + ".ttf", font());
            return z.bytes();
        }
        z.file(dir + p.name + ".png", image(120, 120, colorOf(p.name), Shape.CIRCLE, "png"));
        boolean filter = p.type == 2;
        String thumbs = dir + (filter ? "THUMB/" : "Thumb/");
        String mains = dir + (filter ? "LUT/" : "Main/");
        z.dir(thumbs);
        z.dir(mains);
        Shape shape = p.type == 3 ? Shape.FILL : Shape.CIRCLE;
        for (int i = 1; i <= p.count(); i++) {
            Color c = colorOf(p.name + i);
            z.file(thumbs + i + ".png", image(100, 100, c, shape, "png"));
            z.file(mains + i + ".png", filter ? lookupTable(c) : image(600, 600, c, shape, "png"));
        }
        return z.bytes();
    }

    /** Unpacked into the template's own folder: the overlay and mask images its components name. */
    private byte[] templateZip(Catalogue.Template t) {
        Zip z = new Zip();
        z.file(t.name + ".png", image(300, 300, colorOf(t.name), Shape.FILL, "png"));
        if (t.layout == 1) {
            z.file("overlay.png", image(1000, 1000, colorOf(t.name + "overlay"), Shape.BAND, "png"));
        } else if (t.layout == 2) {
            z.file("mask.png", image(800, 600, Color.BLACK, Shape.CIRCLE, "png"));
        }
        return z.bytes();
    }

    private static final class Zip {
        private final ByteArrayOutputStream out = new ByteArrayOutputStream();
        private final ZipOutputStream zip = new ZipOutputStream(out);

        void dir(String name) {
            file(name, new byte[0]);
        }

        void file(String name, byte[] bytes) {
            try {
                zip.putNextEntry(new ZipEntry(name));
                zip.write(bytes);
                zip.closeEntry();
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }

        byte[] bytes() {
            try {
                zip.close();
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            return out.toByteArray();
        }
    }

    // ---- pictures and fonts ----

    static Color colorOf(String name) {
        String key = name.replaceAll("(-thumb|_Full)$", "");
        float hue = ((key.hashCode() * 0x9E3779B1) >>> 16) / 65536f;
        return Color.getHSBColor(hue, 0.5f, 0.85f);
    }

    static String hex(Color c) {
        return String.format("#%02X%02X%02X", c.getRed(), c.getGreen(), c.getBlue());
    }

    private static byte[] image(int w, int h, Color color, Shape shape, String format) {
        boolean png = format.equals("png");
        BufferedImage img = new BufferedImage(w, h, png ? BufferedImage.TYPE_INT_ARGB : BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g.setColor(color);
        if (shape == Shape.FILL) {
            g.fillRect(0, 0, w, h);
        } else if (shape == Shape.BAND) {
            g.fillRect(0, h * 3 / 4, w, h / 4);
        } else {
            g.fillOval(w / 10, h / 10, w * 8 / 10, h * 8 / 10);
        }
        g.dispose();
        return encode(img, format);
    }

    /** A 512 x 512 colour lookup table (8 x 8 tiles of 64 x 64): identity, tinted a quarter toward c. */
    private static byte[] lookupTable(Color c) {
        BufferedImage img = new BufferedImage(512, 512, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < 512; y++) {
            for (int x = 0; x < 512; x++) {
                int r = (x % 64) * 255 / 63;
                int g = (y % 64) * 255 / 63;
                int b = ((y / 64) * 8 + x / 64) * 255 / 63;
                img.setRGB(x, y, new Color((r * 3 + c.getRed()) / 4, (g * 3 + c.getGreen()) / 4,
                        (b * 3 + c.getBlue()) / 4).getRGB());
            }
        }
        return encode(img, "png");
    }

    private static byte[] encode(BufferedImage img, String format) {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(img, format, out);
            return out.toByteArray();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** A TrueType font of this machine (DejaVuSans when there), served under every font name. */
    private synchronized byte[] font() {
        if (font == null) {
            try (Stream<Path> all = Files.walk(Paths.get("/usr/share/fonts"))) {
                Path path = all.filter(f -> f.toString().toLowerCase().endsWith(".ttf"))
                        .min(Comparator.comparing((Path f) -> !f.getFileName().toString().equals("DejaVuSans.ttf"))
                                .thenComparing(Path::toString))
                        .orElseThrow(() -> new IOException("no .ttf font under /usr/share/fonts"));
                font = Files.readAllBytes(path);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        return font;
    }
}
