package com.fennerel.baozhi.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

public class SpeechRulesTest extends ServerBase {

    private static String nums(String token, String list) throws Exception {
        StringBuilder sb = new StringBuilder();
        for (com.google.gson.JsonElement e : get(token, "speeches/draft?version=0").getAsJsonObject("obj").getAsJsonArray(list)) {
            JsonObject o = e.getAsJsonObject();
            sb.append(o.get("id").getAsInt()).append(':').append(o.get("num").getAsInt()).append(' ');
        }
        return sb.toString().trim();
    }

    @Test
    public void pagesAreAppendedReorderedAndRenumbered() throws Exception {
        String token = register(mobile());
        JsonObject up = upload(token, "speeches/photo", "0", new byte[]{1, 2}, "1", new byte[]{3}, "2", new byte[]{4});
        assertEquals(2, num(up, "version"));
        JsonArray pages = up.getAsJsonArray("objList");
        int p1 = pages.get(0).getAsJsonObject().get("id").getAsInt(), p2 = p1 + 1, p3 = p1 + 2;
        assertArrayEquals(new byte[]{3}, download(server.baseUrl() + "files/" + pages.get(1).getAsJsonObject().get("path").getAsString()));
        assertEquals(3, num(post(token, "speeches/num", "id1", p1, "id2", p3), "version"));
        assertEquals(p3 + ":1 " + p2 + ":2 " + p1 + ":3", nums(token, "pages"));
        assertEquals(4, num(post(token, "speeches/delete", "ids", Arrays.asList(p3)), "version"));
        assertEquals(p2 + ":1 " + p1 + ":2", nums(token, "pages"));
        assertEquals("no such page", error(post(token, "speeches/delete", "ids", Arrays.asList(p3))));
    }

    @Test
    public void questionsAreCheckedAndRenumbered() throws Exception {
        String token = register(mobile());
        assertEquals("this question has exactly one right answer", error(post(token, "questions",
                "type", 1, "title", "Q", "a", "x", "b", "y", "c", "", "d", "", "answer", 3)));
        assertEquals("the answer names an empty option", error(post(token, "questions",
                "type", 2, "title", "Q", "a", "x", "b", "y", "c", "", "d", "", "answer", 5)));
        assertEquals("choose the right answer", error(post(token, "questions",
                "type", 3, "title", "Q", "a", "yes", "b", "no", "c", "", "d", "", "answer", 4)));
        JsonObject q1 = post(token, "questions", "type", 2, "title", "Q1", "a", "x", "b", "y", "c", "z", "d", "", "answer", 5);
        assertEquals(2, num(q1, "version"));
        int id1 = q1.getAsJsonObject("obj").get("id").getAsInt();
        int id2 = post(token, "questions", "type", 3, "title", "Q2", "a", "yes", "b", "no", "c", "", "d", "", "answer", 2)
                .getAsJsonObject("obj").get("id").getAsInt();
        int id3 = post(token, "questions", "type", 1, "title", "Q3", "a", "x", "b", "y", "c", "", "d", "", "answer", 1)
                .getAsJsonObject("obj").get("id").getAsInt();
        JsonObject edit = call(token, "PUT", "questions/" + id2, map("type", 1, "title", "Q2b", "a", "x", "b", "y", "c", "", "d", "w", "answer", 8));
        assertEquals(5, num(edit, "version"));
        post(token, "questions/num", "id1", id3, "id2", id1);
        post(token, "questions/delete", "ids", Arrays.asList(id2));
        assertEquals(id3 + ":1 " + id1 + ":2", nums(token, "questions"));
    }

    @Test
    public void pdfPagesAndRecordingRoundTrip() throws Exception {
        String token = register(mobile());
        ByteArrayOutputStream pdf = new ByteArrayOutputStream();
        try (PDDocument doc = new PDDocument()) {
            doc.addPage(new PDPage());
            doc.addPage(new PDPage());
            doc.save(pdf);
        }
        JsonObject up = upload(token, "speeches/pdf", "extension", "pdf", "file", pdf.toByteArray());
        assertEquals(2, up.getAsJsonArray("objList").size());
        assertEquals(".pptx documents cannot be converted here; upload a PDF",
                error(upload(token, "speeches/pdf", "extension", "pptx", "file", new byte[]{1})));
        int page = up.getAsJsonArray("objList").get(1).getAsJsonObject().get("id").getAsInt();

        byte[] audio = {9, 8, 7, 0, 13, 10, 45, 45};
        JsonObject rec = upload(token, "speeches/record", "id", page, "needSaveRecord", 1, "duration", 12, "remarks", "hi", "file", audio);
        assertEquals(3, num(rec, "version"));
        JsonObject p = rec.getAsJsonObject("obj");
        assertEquals(12, p.get("duration").getAsInt());
        assertArrayEquals(audio, download(server.baseUrl() + "storage/" + p.get("recordPath").getAsString()));
        rec = upload(token, "speeches/record", "id", page, "needSaveRecord", 1, "duration", 0, "remarks", "");
        assertEquals("", rec.getAsJsonObject("obj").get("recordPath").getAsString());
        assertEquals(0, rec.getAsJsonObject("obj").get("duration").getAsInt());
    }
}
