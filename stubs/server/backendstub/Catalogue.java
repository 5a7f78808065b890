/*
 * Stand-in data for the backend stand-in (see BackendStub): the store's packs (stickers, filters,
 * backgrounds, fonts, overlays), banners, template categories and templates with their
 * components, and the photo-search library. Built in code, held in memory, read only.
 */
package backendstub;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class Catalogue {

    static final String FILES = "public/data/v1/";
    /** Folder of each pack type; the index is the type the app uses (1 sticker ... 5 overlay). */
    static final String[] KINDS = {"", "sticker", "filter", "background", "font", "overlay"};
    static final String FONT_FILE = "TemplateSans.ttf";

    /** Banner kinds (item categoryType of the store's first category), as Constant.BannerType*. */
    static final int BANNER_STICKER = 1;
    static final int BANNER_PRO = 6;
    static final int BANNER_COLLECTION = 8;

    private static final int SPECIAL = 101;

    final String base;
    final String files;
    final List<Pack> packs = new ArrayList<>();
    final List<Template> templates = new ArrayList<>();
    final String[] templateCategories = {"", "Birthday", "Travel", "Quotes", "Wedding", "Love", "Food",
            "Fashion", "Sale", "Holiday", "Family", "Sports", "Music"};
    final List<String> photoIds = new ArrayList<>();
    final List<String> photoWords = new ArrayList<>();

    static final class Pack {
        final int id;
        final int type;
        final String name;
        final String displayName;
        final String value;
        final int coinValue;

        Pack(int id, int type, String name, String displayName, String value, int coinValue) {
            this.id = id;
            this.type = type;
            this.name = name;
            this.displayName = displayName;
            this.value = value;
            this.coinValue = coinValue;
        }

        /** Pictures in the pack (lookup tables for filters, one file for fonts). */
        int count() {
            return type == 4 ? 1 : type == 2 ? 2 : 4;
        }
    }

    static final class Template {
        final int id;
        final int categoryId;
        final String name;
        /** 0: photo + text, 1: two photos + overlay + text, 2: masked photo + text. */
        final int layout;
        final String value;

        Template(int id, int categoryId, String name, int layout, String value) {
            this.id = id;
            this.categoryId = categoryId;
            this.name = name;
            this.layout = layout;
            this.value = value;
        }
    }

    Catalogue(String base) {
        this.base = base;
        this.files = base + FILES;
        String[][] names = {
                {},
                {"hearts", "Hearts", "stars", "Stars", "party", "Party"},
                {"warm", "Warm", "cool", "Cool", "vintage", "Vintage"},
                {"pastel", "Pastel", "neon", "Neon", "paper", "Paper"},
                {"classic", "Classic", "script", "Script", "heavy", "Heavy"},
                {"bokeh", "Bokeh", "light", "Light Leak", "dust", "Dust"}};
        for (int type = 1; type <= 5; type++) {
            // per type: one free, one for coins, one for Pro
            packs.add(new Pack(type * 10 + 1, type, names[type][0], names[type][1], "0", 0));
            packs.add(new Pack(type * 10 + 2, type, names[type][2], names[type][3], "4", 10 + 5 * type));
            packs.add(new Pack(type * 10 + 3, type, names[type][4], names[type][5], "5", 0));
        }
        int id = 501;
        for (int c = 1; c < templateCategories.length; c++) {
            for (int i = 0; i < 3; i++) {
                String name = templateCategories[c].toLowerCase(Locale.ROOT) + (i + 1);
                templates.add(new Template(id++, c, name, i, i == 2 ? "5" : "0"));
            }
        }
        String[] words = {"mountain", "sea", "city", "forest", "flower", "coffee", "dog", "cat",
                "sunset", "snow", "beach", "road", "bridge", "desert", "river"};
        for (int i = 0; i < 45; i++) {
            photoIds.add("photo" + (i + 1));
            photoWords.add(words[i % words.length] + " " + words[(i * 7 + 3) % words.length]);
        }
    }

    static Map<String, Object> obj(Object... keyValues) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < keyValues.length; i += 2) {
            m.put((String) keyValues[i], keyValues[i + 1]);
        }
        return m;
    }

    /** skip/total paging: total empty or invalid means "to the end". */
    static <T> List<T> page(List<T> list, String skip, String total) {
        int from = Math.max(0, parse(skip, 0));
        int count = parse(total, list.size());
        if (from >= list.size() || count <= 0) {
            return new ArrayList<>();
        }
        return new ArrayList<>(list.subList(from, Math.min(list.size(), from + count)));
    }

    static int parse(String s, int fallback) {
        try {
            return Integer.parseInt(s.trim());
        } catch (RuntimeException e) {
            return fallback;
        }
    }

    Pack pack(int type, String name) {
        for (Pack p : packs) {
            if (p.type == type && p.name.equals(name)) {
                return p;
            }
        }
        return null;
    }

    Pack pack(int id) {
        for (Pack p : packs) {
            if (p.id == id) {
                return p;
            }
        }
        return null;
    }

    Template template(String idOrName) {
        for (Template t : templates) {
            if (String.valueOf(t.id).equals(idOrName) || t.name.equals(idOrName)) {
                return t;
            }
        }
        return null;
    }

    // ---- store and pack lists ----

    private Map<String, Object> item(Pack p) {
        return obj("id", p.id, "categoryName", p.name, "displayName", p.displayName,
                "count", p.count(), "value", p.value, "coinValue", p.coinValue, "isGIF", "0",
                "isColor", 0, "type", p.type, "suburl", KINDS[p.type], "date", "2024-01-0" + p.type);
    }

    private Map<String, Object> banner(int id, String image, int kind, int target) {
        return obj("id", id, "categoryImage", image, "suburl", "banner", "categoryType", kind,
                "categoryId", target, "categoryUrl", "", "displayName", image, "value", "0",
                "isGIF", "0", "isColor", 0, "count", 0, "coinValue", 0, "type", 0);
    }

    /** getStore: the first category holds the banners, then one row per pack type and a collection. */
    Map<String, Object> store() {
        List<Object> categories = new ArrayList<>();
        categories.add(obj("id", 1, "name", "Featured", "type", 0, "sortOrder", 0, "moreTitle", "",
                "items", List.of(banner(901, "collection", BANNER_COLLECTION, 7),
                        banner(902, "stickers", BANNER_STICKER, 11),
                        banner(903, "pro", BANNER_PRO, 0))));
        String[] titles = {"", "Stickers", "Filters", "Backgrounds", "Fonts", "Overlays"};
        for (int type = 1; type <= 5; type++) {
            List<Object> items = new ArrayList<>();
            for (Pack p : packs) {
                if (p.type == type) {
                    items.add(item(p));
                }
            }
            categories.add(obj("id", type + 1, "name", titles[type], "type", type, "sortOrder", type,
                    "moreTitle", "View all", "items", items));
        }
        categories.add(obj("id", 7, "name", "Editor's picks", "type", SPECIAL, "sortOrder", 6,
                "moreTitle", "View all", "items", List.of(item(pack(11)), item(pack(21)), item(pack(41)))));
        return obj("Category", categories, "Status", true, "Url", files);
    }

    /** getSticker / getFilter / getBackground / getFont / getOverlay (form or JSON request). */
    Map<String, Object> packs(int type, BackendStub.Req r) {
        List<Object> items = new ArrayList<>();
        for (Pack p : packs) {
            if (p.type == type) {
                items.add(item(p));
            }
        }
        return obj("Result", page(items, r.get("skip"), r.get("total")), "Status", true,
                "Url", files + KINDS[type] + "/");
    }

    // ---- templates ----

    private Map<String, Object> templateJson(Template t) {
        return obj("id", String.valueOf(t.id), "categoryId", String.valueOf(t.categoryId), "name", t.name,
                "backgroundColor", "1 1 1 1", "needToDownload", t.layout == 0 ? "0" : "1",
                "needsToDownloadOnlyFont", "1", "videoSupport", "0", "size", "{1000,1000}",
                "isLive", "1", "value", t.value, "inAppId", "", "sortOrder", String.valueOf(t.id));
    }

    /** TemplateNew answers carry each template's components as well. */
    private Map<String, Object> templateAnswer(List<Template> list) {
        List<Object> result = new ArrayList<>();
        for (Template t : list) {
            Map<String, Object> json = templateJson(t);
            json.put("components", componentList(t));
            result.add(json);
        }
        return obj("FontUrl", files + "fonts/", "Url", files + "template/", "Status", !result.isEmpty(),
                "Result", result);
    }

    Map<String, Object> templatesOfCategory(BackendStub.Req r) {
        List<Template> list = new ArrayList<>();
        for (Template t : templates) {
            if (String.valueOf(t.categoryId).equals(r.get("categoryID"))) {
                list.add(t);
            }
        }
        return templateAnswer(page(list, r.get("skip"), r.get("total")));
    }

    /** Templates whose name or category name contains the search text. */
    Map<String, Object> searchTemplates(BackendStub.Req r) {
        String q = r.get("search").toLowerCase(Locale.ROOT);
        List<Template> list = new ArrayList<>();
        for (Template t : templates) {
            String text = (t.name + " " + templateCategories[t.categoryId]).toLowerCase(Locale.ROOT);
            if (!q.isEmpty() && text.contains(q)) {
                list.add(t);
            }
        }
        return templateAnswer(page(list, r.get("skip"), r.get("total")));
    }

    /** getTemplateResults: categories with their templates, paged by category. */
    Map<String, Object> templateFeed(BackendStub.Req r) {
        List<Object> categories = new ArrayList<>();
        for (int c = 1; c < templateCategories.length; c++) {
            List<Object> list = new ArrayList<>();
            for (Template t : templates) {
                if (t.categoryId == c) {
                    list.add(templateJson(t));
                }
            }
            categories.add(obj("id", String.valueOf(c), "name", templateCategories[c], "template", list));
        }
        List<Object> shown = page(categories, r.get("skip"), r.get("total"));
        return obj("FontUrl", files + "fonts/", "Url", files + "template/", "Total_count", categories.size(),
                "Status", !shown.isEmpty(), "Result", shown);
    }

    /** getTrendingTemplateCategory: the first template of each category stands for it. */
    Map<String, Object> trending() {
        List<Object> result = new ArrayList<>();
        for (Template t : templates) {
            if (t.layout == 0) {
                result.add(obj("categoryId", t.categoryId, "categoryName", templateCategories[t.categoryId],
                        "id", t.id, "name", t.name, "size", "{1000,1000}"));
            }
        }
        return obj("FontUrl", files + "fonts/", "Url", files + "template/", "Status", true, "Result", result);
    }

    /** getTemplateListById: the template's components. */
    Map<String, Object> components(String id) {
        Template t = template(id);
        return obj("Status", t != null, "Components", t == null ? new ArrayList<>() : componentList(t));
    }

    /** Components of a template, laid out on its 1000 x 1000 canvas. */
    private List<Object> componentList(Template t) {
        List<Object> list = new ArrayList<>();
        if (t.layout == 1) {
            list.add(component(t, list.size(), "2", "{{50,50},{430,700}}"));
            list.add(component(t, list.size(), "2", "{{520,50},{430,700}}"));
            Map<String, Object> overlay = component(t, list.size(), "3", "{{0,0},{1000,1000}}");
            overlay.put("overlayImage", "overlay.png");
            overlay.put("indexOfComponent", "0");
            list.add(overlay);
        } else {
            list.add(component(t, list.size(), "2", "{{100,100},{800,600}}"));
            if (t.layout == 2) {
                Map<String, Object> mask = component(t, list.size(), "4", "{{100,100},{800,600}}");
                mask.put("maskImage", "mask.png");
                list.add(mask);
            }
        }
        Map<String, Object> text = component(t, list.size(), "1", "{{100,780},{800,150}}");
        text.put("textDefault", templateCategories[t.categoryId] + " " + t.name.replaceAll("\\D", ""));
        text.put("textNumberOfLines", "1");
        text.put("textFontSize", "40");
        text.put("textColor", "0 0 0 1");
        text.put("textFontName", "Template Sans");
        text.put("textFontFileName", FONT_FILE);
        text.put("textAlignment", "0");
        text.put("textLimit", "40");
        list.add(text);
        return list;
    }

    private static Map<String, Object> component(Template t, int index, String type, String frame) {
        Map<String, Object> c = obj("id", String.valueOf(t.id * 100 + index), "type", type,
                "indexOfComponent", String.valueOf(index), "templateId", String.valueOf(t.id),
                "parentTemplateId", "0", "frame", frame);
        for (String k : new String[] {"backgroundColor", "cornerRadius", "shadowSize", "shadowColor",
                "borderWidth", "borderColor", "textDefault", "textNumberOfLines", "textFontSize", "textColor",
                "textFontName", "textFontFileName", "textAlignment", "textShadowColor", "textShadowSize",
                "textSpacing", "textLimit", "textValidCharacter", "textKeyboardType", "overlayImage",
                "maskImage", "defaultImage", "userInteraction"}) {
            c.put(k, "-2");
        }
        c.put("userInteraction", "1");
        return c;
    }

    // ---- photo search ----

    private Map<String, Object> photo(int i) {
        String id = photoIds.get(i);
        // Each photo here carries only a colour and the thumb and regular URLs, unlike an Unsplash
        // photo object, which also has an id, width, height, user, and the raw, full and small
        // URLs.
        return obj("color", Assets.hex(Assets.colorOf(id)),
                "urls", obj("thumb", files + "photos/" + id + "-thumb.jpg", "regular", files + "photos/" + id + ".jpg"));
    }

    private static List<Integer> pageOf(List<Integer> all, int page, int perPage) {
        int size = Math.max(1, Math.min(perPage, 30));
        return page(all, String.valueOf((Math.max(1, page) - 1) * size), String.valueOf(size));
    }

    List<Object> photos(int page, int perPage) {
        List<Integer> all = new ArrayList<>();
        for (int i = 0; i < photoIds.size(); i++) {
            all.add(i);
        }
        List<Object> out = new ArrayList<>();
        for (int i : pageOf(all, page, perPage)) {
            out.add(photo(i));
        }
        return out;
    }

    /** Photos whose words contain every word of the query. */
    Map<String, Object> searchPhotos(String query, int page, int perPage) {
        String[] words = query.toLowerCase(Locale.ROOT).trim().split("\\s+");
        List<Integer> hits = new ArrayList<>();
        for (int i = 0; i < photoIds.size() && !query.isBlank(); i++) {
            boolean all = true;
            for (String w : words) {
                all &= photoWords.get(i).contains(w);
            }
            if (all) {
                hits.add(i);
            }
        }
        List<Object> out = new ArrayList<>();
        for (int i : pageOf(hits, page, perPage)) {
            out.add(photo(i));
        }
        // Only results is returned here, unlike Unsplash search, which also gives total and
        // total_pages beside it.
        return obj("results", out);
    }
}
