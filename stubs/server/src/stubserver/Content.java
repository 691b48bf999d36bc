// Stand-in for the app's backend (not the real service): contacts, groups and the draft speech
// (pages, recordings, questions, photo and PDF uploads) of the stand-in server.
package stubserver;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.rendering.ImageType;
import org.apache.pdfbox.rendering.PDFRenderer;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellType;
import org.apache.poi.ss.usermodel.DataFormatter;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;

import javax.imageio.ImageIO;

import com.google.gson.JsonElement;

import stubserver.Model.*;
import stubserver.StubServer.Fail;
import stubserver.StubServer.Part;
import stubserver.StubServer.Req;

import static stubserver.StubServer.isMobile;
import static stubserver.StubServer.map;

final class Content {
    private final StubServer s;

    Content(StubServer s) {
        this.s = s;
    }

    Object route(String key, Req r) throws IOException {
        switch (key) {
            case "GET contacts/all": return contactsAll(r);
            case "POST contacts": return saveContact(r, null);
            case "PUT contacts/#": return saveContact(r, contact(r.me(), r.id));
            case "POST contacts/delete": return deleteContacts(r);
            case "POST contacts/import": return importList(r);
            case "POST contacts/xls": return importSheet(r);
            case "POST groups": return addGroup(r);
            case "PUT groups/#": return addMembers(r);
            case "POST groups/#/detach": return detach(r);
            case "POST groups/delete": return deleteGroups(r);
            case "GET speeches/draft": return draftSync(r);
            case "GET speeches/#": return getSpeech(r);
            case "POST speeches/photo": return photos(r);
            case "POST speeches/pdf": return pdf(r);
            case "POST speeches/record": return record(r);
            case "POST speeches/num": return move(r, true);
            case "POST speeches/delete": return delete(r, true);
            case "POST questions": return saveQuestion(r, null);
            case "PUT questions/#": return saveQuestion(r, question(r.me(), r.id));
            case "POST questions/num": return move(r, false);
            case "POST questions/delete": return delete(r, false);
            default: return null;
        }
    }

    // ---------------------------------------------------------------- contacts and groups

    private List<Contact> contacts(User u) {
        return s.contacts.values().stream().filter(c -> c.userId == u.id).collect(Collectors.toList());
    }

    private List<Group> groups(User u) {
        return s.groups.values().stream().filter(g -> g.userId == u.id).collect(Collectors.toList());
    }

    private Contact contact(User u, int id) {
        Contact c = s.contacts.get(id);
        if (c == null || c.userId != u.id) throw new Fail("no such contact");
        return c;
    }

    private Group group(User u, int id) {
        Group g = s.groups.get(id);
        if (g == null || g.userId != u.id) throw new Fail("no such group");
        return g;
    }

    private Object contactsAll(Req r) {
        User u = r.me();
        if (r.q("version") == u.contactVersion) return map();
        return map("version", u.contactVersion, "contacts", contacts(u), "groups", groups(u));
    }

    private Contact byMobile(User u, String mobile) {
        return contacts(u).stream().filter(c -> c.mobile.equals(mobile)).findFirst().orElse(null);
    }

    private boolean nameTaken(User u, String name) {
        return contacts(u).stream().anyMatch(c -> c.name.equals(name));
    }

    private Contact newContact(User u, String name, String mobile) {
        Contact c = new Contact();
        c.id = s.newId();
        c.userId = u.id;
        c.name = name;
        c.mobile = mobile;
        s.contacts.put(c.id, c);
        return c;
    }

    private Object saveContact(Req r, Contact c) {
        User u = r.me();
        String name = r.str("name");
        String mobile = r.str("mobile");
        if (name.isEmpty()) throw new Fail("name required");
        if (!isMobile(mobile)) throw new Fail("invalid mobile number");
        Contact same = byMobile(u, mobile);
        if (same != null && same != c) throw new Fail("this mobile is already in your contacts");
        if (c == null) {
            c = newContact(u, name, mobile);
        } else {
            c.name = name;
            c.mobile = mobile;
        }
        return map("version", ++u.contactVersion, "obj", c);
    }

    private Object deleteContacts(Req r) {
        User u = r.me();
        for (int id : r.ints("ids")) {
            s.contacts.remove(contact(u, id).id);
            for (Group g : groups(u)) g.contactIds.remove((Integer) id);
        }
        return map("version", ++u.contactVersion);
    }

    /** Same mobile overwrites the name; same name with another mobile gets a numbered name. */
    private Object importRows(User u, List<String[]> rows) {
        int total = 0, sameMobile = 0, sameName = 0;
        List<Contact> changed = new ArrayList<>();
        for (String[] row : rows) {
            String mobile = row[0] == null ? "" : row[0].replaceAll("[\\s-]", "");
            String name = row[1] == null || row[1].trim().isEmpty() ? mobile : row[1].trim();
            if (!isMobile(mobile)) continue;
            total++;
            Contact c = byMobile(u, mobile);
            if (c != null) {
                sameMobile++;
                c.name = name;
            } else {
                if (nameTaken(u, name)) {
                    sameName++;
                    int n = 2;
                    while (nameTaken(u, name + "(" + n + ")")) n++;
                    name = name + "(" + n + ")";
                }
                c = newContact(u, name, mobile);
            }
            if (!changed.contains(c)) changed.add(c);
        }
        return map("version", ++u.contactVersion, "total", total, "sameMobile", sameMobile, "sameName", sameName, "objList", changed);
    }

    private Object importList(Req r) {
        List<String[]> rows = new ArrayList<>();
        if (r.json.has("dataList")) {
            for (JsonElement e : r.json.getAsJsonArray("dataList")) {
                com.google.gson.JsonObject o = e.getAsJsonObject();
                rows.add(new String[]{o.has("mobile") ? o.get("mobile").getAsString() : null, o.has("name") ? o.get("name").getAsString() : null});
            }
        }
        return importRows(r.me(), rows);
    }

    /** A spreadsheet's rows: the cell holding a mobile number, and the first other cell as the name. */
    private Object importSheet(Req r) {
        User u = r.me();
        String ext = r.str("extension").toLowerCase();
        if (!ext.equals("xls") && !ext.equals("xlsx")) throw new Fail("." + ext + " files are not spreadsheets (xls or xlsx)");
        Part file = r.parts.get("file");
        if (file == null) throw new Fail("no file");
        List<String[]> rows = new ArrayList<>();
        DataFormatter format = new DataFormatter();
        try (Workbook book = WorkbookFactory.create(new ByteArrayInputStream(file.data))) {
            Sheet sheet = book.getSheetAt(0);
            for (Row row : sheet) {
                String mobile = null, name = null;
                for (Cell cell : row) {
                    String v = cell.getCellType() == CellType.NUMERIC ? String.valueOf((long) cell.getNumericCellValue())
                            : format.formatCellValue(cell).trim();
                    if (mobile == null && isMobile(v.replaceAll("[\\s-]", ""))) mobile = v;
                    else if (name == null && !v.isEmpty()) name = v;
                }
                if (mobile != null) rows.add(new String[]{mobile, name});
            }
        } catch (Exception e) {
            throw new Fail("the spreadsheet cannot be read");
        }
        return importRows(u, rows);
    }

    private List<Integer> myContactIds(User u, Req r) {
        List<Integer> ids = r.ints("ids");
        for (int id : ids) contact(u, id);
        return ids;
    }

    private Object addGroup(Req r) {
        User u = r.me();
        String name = r.str("name");
        if (name.isEmpty()) throw new Fail("group name required");
        if (groups(u).stream().anyMatch(g -> g.name.equals(name))) throw new Fail("a group with this name exists");
        Group g = new Group();
        g.contactIds.addAll(myContactIds(u, r));
        g.id = s.newId();
        g.userId = u.id;
        g.name = name;
        s.groups.put(g.id, g);
        return map("version", ++u.contactVersion, "obj", g);
    }

    private Object addMembers(Req r) {
        User u = r.me();
        Group g = group(u, r.id);
        for (int id : myContactIds(u, r)) if (!g.contactIds.contains(id)) g.contactIds.add(id);
        return map("version", ++u.contactVersion, "obj", g);
    }

    private Object detach(Req r) {
        User u = r.me();
        group(u, r.id).contactIds.removeAll(r.ints("ids"));
        return map("version", ++u.contactVersion);
    }

    private Object deleteGroups(Req r) {
        User u = r.me();
        for (int id : r.ints("ids")) s.groups.remove(group(u, id).id);
        return map("version", ++u.contactVersion);
    }

    // ---------------------------------------------------------------- draft speech

    Speech draft(User u) {
        return s.speeches.get(u.draftId);
    }

    private Object changed(User u, String key, Object value) {
        return map("version", ++u.speechVersion, key, value);
    }

    private Object draftSync(Req r) {
        User u = r.me();
        if (r.q("version") == u.speechVersion) return map();
        return map("version", u.speechVersion, "obj", draft(u));
    }

    /** Readable by its owner and by trainees whose tasks show it. */
    private Object getSpeech(Req r) {
        User u = r.me();
        Speech sp = s.speeches.get(r.id);
        if (sp == null || (sp.userId != u.id && s.tasks.values().stream().noneMatch(k -> !k.hidden
                && k.mobile.equals(u.username) && k.trainableType == 1 && k.trainableId == sp.id))) {
            throw new Fail("no such speech");
        }
        return map("obj", sp);
    }

    private Page page(User u, int id) {
        return draft(u).pages.stream().filter(p -> p.id == id).findFirst().orElseThrow(() -> new Fail("no such page"));
    }

    private Question question(User u, int id) {
        return draft(u).questions.stream().filter(q -> q.id == id).findFirst().orElseThrow(() -> new Fail("no such question"));
    }

    private Page addPage(User u, byte[] image, String ext) throws IOException {
        Speech d = draft(u);
        Page p = new Page();
        p.id = s.newId();
        p.speechId = d.id;
        p.num = d.pages.size() + 1;
        p.path = s.store("files", "speech/" + u.id + "/" + p.id + ext, image);
        p.updatedAt = s.tick();
        d.pages.add(p);
        return p;
    }

    private Object photos(Req r) throws IOException {
        User u = r.me();
        List<Part> files = r.parts.values().stream().filter(p -> p.filename != null).collect(Collectors.toList());
        if (files.isEmpty()) throw new Fail("no images");
        List<Page> added = new ArrayList<>();
        for (Part p : files) {
            String ext = p.filename.lastIndexOf('.') > 0 ? p.filename.substring(p.filename.lastIndexOf('.')).toLowerCase() : ".jpg";
            added.add(addPage(u, p.data, ext));
        }
        return changed(u, "objList", added);
    }

    /** A PDF becomes one page per PDF page; other document formats are refused by name. */
    private Object pdf(Req r) throws IOException {
        User u = r.me();
        String ext = r.str("extension").toLowerCase();
        if (!ext.equals("pdf")) throw new Fail("." + ext + " documents cannot be converted here; upload a PDF");
        Part file = r.parts.get("file");
        if (file == null) throw new Fail("no file");
        List<byte[]> images = new ArrayList<>();
        try (PDDocument doc = PDDocument.load(file.data)) {
            PDFRenderer renderer = new PDFRenderer(doc);
            for (int i = 0; i < doc.getNumberOfPages(); i++) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                ImageIO.write(renderer.renderImageWithDPI(i, 96, ImageType.RGB), "jpg", out);
                images.add(out.toByteArray());
            }
        } catch (IOException e) {
            throw new Fail("the PDF cannot be read");
        }
        if (images.isEmpty()) throw new Fail("the PDF has no pages");
        List<Page> added = new ArrayList<>();
        for (byte[] image : images) added.add(addPage(u, image, ".jpg"));
        return changed(u, "objList", added);
    }

    private Object record(Req r) throws IOException {
        User u = r.me();
        Page p = page(u, r.i("id"));
        p.remarks = r.s("remarks") == null ? "" : r.s("remarks");
        if (r.i("needSaveRecord") == 1) {
            s.unstore("storage", p.recordPath);
            Part file = r.parts.get("file");
            long duration = r.l("duration");
            if (file != null && duration > 0) {
                String ext = file.filename != null && file.filename.lastIndexOf('.') > 0
                        ? file.filename.substring(file.filename.lastIndexOf('.')) : ".aac";
                p.recordPath = s.store("storage", "record/" + u.id + "/" + p.id + "-" + s.tick() + ext, file.data);
                p.duration = duration;
            } else {
                p.recordPath = "";
                p.duration = 0;
            }
        }
        p.updatedAt = s.tick();
        return changed(u, "obj", p);
    }

    /** Swaps the places of items id1 and id2 of the draft, then numbers them 1..n. */
    private Object move(Req r, boolean pages) {
        User u = r.me();
        if (pages) {
            Page a = page(u, r.i("id1")), b = page(u, r.i("id2"));
            int n = a.num;
            a.num = b.num;
            b.num = n;
            a.updatedAt = b.updatedAt = s.tick();
        } else {
            Question a = question(u, r.i("id1")), b = question(u, r.i("id2"));
            int n = a.num;
            a.num = b.num;
            b.num = n;
        }
        renumber(draft(u));
        return map("version", ++u.speechVersion);
    }

    private Object delete(Req r, boolean pages) {
        User u = r.me();
        Speech d = draft(u);
        for (int id : r.ints("ids")) {
            if (pages) {
                Page p = page(u, id);
                d.pages.remove(p);
                s.unstore("files", p.path);
                s.unstore("storage", p.recordPath);
            } else {
                d.questions.remove(question(u, id));
            }
        }
        renumber(d);
        return map("version", ++u.speechVersion);
    }

    private void renumber(Speech d) {
        d.pages.sort(Comparator.comparingInt(p -> p.num));
        d.questions.sort(Comparator.comparingInt(q -> q.num));
        for (int i = 0; i < d.pages.size(); i++) {
            if (d.pages.get(i).num != i + 1) d.pages.get(i).updatedAt = s.tick();
            d.pages.get(i).num = i + 1;
        }
        for (int i = 0; i < d.questions.size(); i++) d.questions.get(i).num = i + 1;
    }

    /** Types: 1 single choice (one answer), 2 multiple choice, 3 judgment (A or B); answer bits A1 B2 C4 D8. */
    private Object saveQuestion(Req r, Question q) {
        User u = r.me();
        int type = r.i("type"), answer = r.i("answer");
        String[] options = {r.str("a"), r.str("b"), r.str("c"), r.str("d")};
        if (type < 1 || type > 3) throw new Fail("unknown question type");
        if (r.str("title").isEmpty()) throw new Fail("question text required");
        if (options[0].isEmpty() || options[1].isEmpty()) throw new Fail("options A and B are required");
        if (type == 3) options[2] = options[3] = "";
        if (answer < 1 || answer > (type == 3 ? 3 : 15)) throw new Fail("choose the right answer");
        for (int i = 0; i < 4; i++) {
            if ((answer & (1 << i)) != 0 && options[i].isEmpty()) throw new Fail("the answer names an empty option");
        }
        if (type != 2 && Integer.bitCount(answer) != 1) throw new Fail("this question has exactly one right answer");
        Speech d = draft(u);
        if (q == null) {
            q = new Question();
            q.id = s.newId();
            q.num = d.questions.size() + 1;
            q.testableId = d.id;
            q.testableType = 1;
            d.questions.add(q);
        }
        q.type = type;
        q.title = r.str("title");
        q.a = options[0];
        q.b = options[1];
        q.c = options[2];
        q.d = options[3];
        q.answer = answer;
        return changed(u, "obj", q);
    }
}
