package com.fennerel.baozhi.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

public class ContactRulesTest extends ServerBase {

    private static int id(JsonObject reply) {
        return reply.getAsJsonObject("obj").get("id").getAsInt();
    }

    @Test
    public void contactEditsCheckPhonesAndStepTheVersion() throws Exception {
        String token = register(mobile());
        assertEquals("invalid mobile number", error(post(token, "contacts", "mobile", "123", "name", "Ann")));
        JsonObject ann = post(token, "contacts", "mobile", "13700000001", "name", "Ann");
        assertEquals(2, num(ann, "version"));
        assertEquals("this mobile is already in your contacts", error(post(token, "contacts", "mobile", "13700000001", "name", "Bo")));
        JsonObject bo = post(token, "contacts", "mobile", "13700000002", "name", "Bo");
        assertEquals(4, num(call(token, "PUT", "contacts/" + id(bo), map("mobile", "13700000003", "name", "Bob")), "version"));
        assertEquals(5, num(post(token, "contacts/delete", "ids", Arrays.asList(id(ann))), "version"));
        JsonObject all = get(token, "contacts/all?version=1");
        assertEquals(5, num(all, "version"));
        assertEquals("13700000003", all.getAsJsonArray("contacts").get(0).getAsJsonObject().get("mobile").getAsString());
        assertNull(get(token, "contacts/all?version=5").get("version"));
    }

    @Test
    public void importOverwritesSameMobileAndRenamesSameName() throws Exception {
        String token = register(mobile());
        post(token, "contacts", "mobile", "13700000001", "name", "Ann");
        JsonObject r = post(token, "contacts/import", "dataList", Arrays.asList(
                map("mobile", "13700000001", "name", "Annie"), map("mobile", "13700000002", "name", "Annie"),
                map("mobile", "bad", "name", "X"), map("mobile", "13700000003", "name", "Cy")));
        assertEquals(3, num(r, "version"));
        assertEquals(3, num(r, "total"));
        assertEquals(1, num(r, "sameMobile"));
        assertEquals(1, num(r, "sameName"));
        JsonArray list = r.getAsJsonArray("objList");
        assertEquals("Annie", list.get(0).getAsJsonObject().get("name").getAsString());
        assertEquals("Annie(2)", list.get(1).getAsJsonObject().get("name").getAsString());

        Workbook book = new HSSFWorkbook();
        Sheet sheet = book.createSheet();
        String[][] rows = {{"Name", "Mobile"}, {"Di", "13700000004"}, {"Cy", "13700000003"}};
        for (int i = 0; i < rows.length; i++) {
            Row row = sheet.createRow(i);
            row.createCell(0).setCellValue(rows[i][0]);
            row.createCell(1).setCellValue(rows[i][1]);
        }
        sheet.createRow(3).createCell(0).setCellValue(13700000005d);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        book.write(out);
        JsonObject xls = upload(token, "contacts/xls", "extension", "xls", "file", out.toByteArray());
        assertEquals(3, num(xls, "total"));
        assertEquals(1, num(xls, "sameMobile"));
        assertEquals(4, num(xls, "version"));
        assertEquals(".csv files are not spreadsheets (xls or xlsx)",
                error(upload(token, "contacts/xls", "extension", "csv", "file", new byte[]{1})));
    }

    @Test
    public void groupsHaveUniqueNamesAndAnswerFullMembership() throws Exception {
        String token = register(mobile());
        int a = id(post(token, "contacts", "mobile", "13700000001", "name", "Ann"));
        int b = id(post(token, "contacts", "mobile", "13700000002", "name", "Bo"));
        JsonObject g = post(token, "groups", "name", "Team", "ids", Arrays.asList(a));
        assertEquals(4, num(g, "version"));
        assertEquals("a group with this name exists", error(post(token, "groups", "name", "Team", "ids", Arrays.asList(b))));
        assertEquals("no such contact", error(post(token, "groups", "name", "Other", "ids", Arrays.asList(999999))));
        JsonObject put = call(token, "PUT", "groups/" + id(g), map("ids", Arrays.asList(b)));
        assertEquals("[" + a + "," + b + "]", put.getAsJsonObject("obj").get("contactIds").toString());
        post(token, "groups/" + id(g) + "/detach", "ids", Arrays.asList(a));
        post(token, "contacts/delete", "ids", Arrays.asList(b));
        JsonObject all = get(token, "contacts/all?version=0");
        assertEquals("[]", all.getAsJsonArray("groups").get(0).getAsJsonObject().get("contactIds").toString());
        assertEquals(8, num(post(token, "groups/delete", "ids", Arrays.asList(id(g))), "version"));
        assertEquals(0, get(token, "contacts/all?version=0").getAsJsonArray("groups").size());
    }
}
