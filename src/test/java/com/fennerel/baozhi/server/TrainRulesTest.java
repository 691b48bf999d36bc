package com.fennerel.baozhi.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

public class TrainRulesTest extends ServerBase {

    private static JsonObject publish(String token, int type, int id, int sms, int testTimes, String... trainees) throws Exception {
        return post(token, "trains", "cost", 0, "addedTrainee", Arrays.asList(trainees), "deletedTrainee", new ArrayList<String>(),
                "sms", sms, "path", "", "name", "train " + id, "detail", "d", "duration", 60, "popup", 0, "testCount", 1,
                "questionCount", 1, "trainableId", id, "trainableType", type, "testTimes", testTimes, "responseTime", 30, "disorder", 0);
    }

    private static int draftId(String token) throws Exception {
        return get(token, "speeches/draft?version=0").getAsJsonObject("obj").get("id").getAsInt();
    }

    private static JsonObject firstTask(String token) throws Exception {
        return get(token, "tasks?timestamp=0&newest=1").getAsJsonArray("objList").get(0).getAsJsonObject();
    }

    @Test
    public void publishingChargesFreezesTheDraftAndGivesEachTraineeATask() throws Exception {
        String m = mobile(), t1 = mobile(), t2 = mobile();
        String token = register(m), trainee = register(t1);
        server.addCoins(m, 100);
        upload(token, "speeches/photo", "0", new byte[]{1});
        int draft = draftId(token);
        JsonObject r = publish(token, 1, draft, 1, 1, t1, t2);
        assertEquals(80, num(r, "coin"));
        assertEquals(3, num(r, "version"));
        assertNotEquals(draft, num(r, "speechId"));
        assertEquals(num(r, "speechId"), draftId(token));
        assertEquals("only the current draft can be published", error(publish(token, 1, draft, 0, 1, t1)));
        assertEquals("not enough coins", error(publish(token, 2, 2, 0, 1, t1)));
        assertEquals(-20, get(token, "coins/coinlogs?timestamp=0&newest=1").getAsJsonArray("objList").get(0).getAsJsonObject().get("coin").getAsInt());

        JsonObject task = firstTask(trainee);
        assertEquals("User " + m, task.get("trainer").getAsString());
        assertEquals(draft, task.get("trainableId").getAsInt());
        assertEquals(1, get(trainee, "speeches/" + draft).getAsJsonObject("obj").getAsJsonArray("pages").size());
        assertEquals(t2, firstTask(register(t2)).get("mobile").getAsString());
        assertEquals("no such speech", error(get(register(mobile()), "speeches/" + draft)));
    }

    @Test
    public void editsChargeAddedTraineesAndEndingIsASoftDelete() throws Exception {
        String m = mobile(), t1 = mobile(), t2 = mobile(), t3 = mobile();
        String token = register(m), trainee = register(t1);
        server.addCoins(m, 3300);
        JsonObject r = publish(token, 2, 2, 0, 1, t1, t2);
        assertEquals(300, num(r, "coin"));
        JsonArray trains = get(token, "trains?timestamp=0&newest=1").getAsJsonArray("objList");
        int id = trains.get(0).getAsJsonObject().get("id").getAsInt();
        long since = trains.get(0).getAsJsonObject().get("updatedAt").getAsLong();
        JsonObject edit = call(token, "PUT", "trains/" + id, map("addedTrainee", Arrays.asList(t3, t2), "deletedTrainee", Arrays.asList(t1)));
        assertEquals(0, num(edit, "coin"));
        assertTrue(firstTask(trainee).get("deletedAt").getAsLong() > 0);
        assertEquals("[\"" + t2 + "\",\"" + t3 + "\"]", get(token, "trains?timestamp=" + since + "&newest=1")
                .getAsJsonArray("objList").get(0).getAsJsonObject().get("trainee").toString());
        assertEquals("not enough coins", error(call(token, "PUT", "trains/" + id, map("addedTrainee", Arrays.asList(t1)))));

        String other = register(t2);
        assertEquals("no such training", error(call(other, "DELETE", "trains/" + id, null)));
        call(token, "DELETE", "trains/" + id, null);
        JsonObject ended = get(token, "trains?timestamp=" + since + "&newest=1").getAsJsonArray("objList").get(0).getAsJsonObject();
        assertTrue(ended.get("deletedAt").getAsLong() > 0);
        assertEquals("this training has ended", error(post(other, "tasks/progress", "id", firstTask(other).get("id").getAsInt(), "sectionId", 0, "progress", 1)));
        assertEquals(0, get(token, "trains?timestamp=0&newest=1").getAsJsonArray("objList").size());
    }

    @Test
    public void trainsPageByTimeAndSearchByName() throws Exception {
        String token = register(mobile()), t1 = mobile();
        for (int i = 0; i < 12; i++) publish(token, 1, draftId(token), 0, 1, t1);
        JsonObject first = get(token, "trains?timestamp=0&newest=1");
        JsonArray page = first.getAsJsonArray("objList");
        assertEquals(1, num(first, "clear"));
        assertEquals(10, page.size());
        long oldest = page.get(9).getAsJsonObject().get("updatedAt").getAsLong();
        assertEquals(2, get(token, "trains?timestamp=" + oldest + "&newest=2").getAsJsonArray("objList").size());
        String name = page.get(0).getAsJsonObject().get("name").getAsString();
        assertEquals(1, get(token, "trains/search?name=" + name.replace(' ', '+') + "&timestamp=0").getAsJsonArray("objList").size());
        assertEquals(10, get(register(t1), "tasks/search?name=train&timestamp=0").getAsJsonArray("objList").size());
    }

    @Test
    public void courseTasksAverageProgressLimitAttemptsAndKeepBestScores() throws Exception {
        String m = mobile(), t1 = mobile();
        String token = register(m), trainee = register(t1);
        server.addCoins(m, 5000);
        publish(token, 2, 1, 0, 1, t1);
        int task = firstTask(trainee).get("id").getAsInt();
        assertEquals("finish the chapter before its test", error(post(trainee, "tasks/test", "id", task, "chapterId", 11)));
        assertEquals(2222, num(post(trainee, "tasks/progress", "id", task, "sectionId", 111, "progress", 10000), "progress"));
        assertEquals(10000, num(post(trainee, "tasks/progress", "id", task, "sectionId", 111, "progress", 5000), "sectionProgress"));
        assertEquals(6666, num(post(trainee, "tasks/progress", "id", task, "sectionId", 112, "progress", 10000), "progress"));
        assertEquals(1, num(post(trainee, "tasks/test", "id", task, "chapterId", 11), "chapterUsedTimes"));
        assertEquals("no test attempts left", error(post(trainee, "tasks/test", "id", task, "chapterId", 11)));
        assertEquals(66, num(post(trainee, "tasks/score", "id", task, "chapterId", 11, "value", 2), "score"));
        JsonObject worse = post(trainee, "tasks/score", "id", task, "chapterId", 11, "value", 1);
        assertEquals(2, num(worse, "rightCount"));
        assertEquals(66, num(worse, "score"));
        assertEquals("start the test first", error(post(trainee, "tasks/score", "id", task, "chapterId", 12, "value", 1)));
    }

    @Test
    public void reportFiguresSmsCostAndSharedPage() throws Exception {
        String m = mobile(), t1 = mobile(), t2 = mobile(), t3 = mobile();
        String token = register(m), a = register(t1), b = register(t2);
        publish(token, 1, draftId(token), 0, 2, t1, t2, t3);
        int ta = firstTask(a).get("id").getAsInt(), tb = firstTask(b).get("id").getAsInt();
        post(a, "tasks/progress", "id", ta, "sectionId", 0, "progress", 10000);
        post(a, "tasks/test", "id", ta, "chapterId", 0);
        post(a, "tasks/score", "id", ta, "chapterId", 0, "value", 80);
        post(a, "tasks/rate", "id", ta, "contentRate", 40, "lecturerRate", 30);
        post(b, "tasks/progress", "id", tb, "sectionId", 0, "progress", 5000);
        post(b, "tasks/test", "id", tb, "chapterId", 0);
        post(b, "tasks/score", "id", tb, "chapterId", 0, "value", 50);
        assertEquals(50, num(post(b, "tasks/score", "id", tb, "chapterId", 0, "value", 40), "score"));
        post(b, "tasks/rate", "id", tb, "contentRate", 20, "lecturerRate", 50);
        post(b, "tasks/test", "id", tb, "chapterId", 0);
        assertEquals("no test attempts left", error(post(b, "tasks/test", "id", tb, "chapterId", 0)));
        call(b, "DELETE", "tasks/" + tb, null);
        assertEquals(0, get(b, "tasks?timestamp=0&newest=1").getAsJsonArray("objList").size());

        int train = get(token, "trains?timestamp=0&newest=1").getAsJsonArray("objList").get(0).getAsJsonObject().get("id").getAsInt();
        JsonObject report = post(token, "trains/" + train + "/report");
        assertEquals("3333 6666 3333 65 2 30 40", num(report, "finishRate") + " " + num(report, "testRate") + " "
                + num(report, "passRate") + " " + num(report, "average") + " " + num(report, "rateCount") + " "
                + num(report, "contentRate") + " " + num(report, "lecturerRate"));
        assertEquals("User " + m, report.get("lecturerName").getAsString());
        assertEquals(-1, report.getAsJsonArray("detail").get(2).getAsJsonObject().get("score").getAsInt());

        assertEquals("not enough coins", error(post(token, "trains/sms", "cost", 20, "id", train, "type", 2, "trainee", Arrays.asList(t2, t3))));
        server.addCoins(m, 100);
        assertEquals("the cost of 2 messages is 20", error(post(token, "trains/sms", "cost", 10, "id", train, "type", 2, "trainee", Arrays.asList(t2, t3))));
        assertEquals(80, num(post(token, "trains/sms", "cost", 20, "id", train, "type", 2, "trainee", Arrays.asList(t2, t3)), "coin"));
        assertEquals("not a trainee of this training: " + m, error(post(token, "trains/sms", "cost", 10, "id", train, "type", 1, "trainee", Arrays.asList(m))));

        String url = post(token, "trains/sharereport", "name", "Weekly", "finishRate", 3333, "detail",
                Arrays.asList(map("name", "Ann", "progress", 10000, "score", 80))).get("url").getAsString();
        String html = new String(download(url), StandardCharsets.UTF_8);
        assertTrue(html.contains("Weekly") && html.contains("33.33%") && html.contains("Ann"));
    }
}
