// Stand-in for the app's backend (not the real service): trains (published content), the tasks
// they give each trainee, tests, scores, ratings, reports, shared reports and SMS reminders.
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import stubserver.Model.*;
import stubserver.StubServer.Fail;
import stubserver.StubServer.Req;

import static stubserver.StubServer.isMobile;
import static stubserver.StubServer.map;

final class Trains {
    static final int SMS_PRICE = 10;
    private final StubServer s;

    Trains(StubServer s) {
        this.s = s;
    }

    Object route(String key, Req r) {
        switch (key) {
            case "POST trains": return publish(r);
            case "PUT trains/#": return edit(r);
            case "DELETE trains/#": return end(r);
            case "GET trains": return trainList(r, false);
            case "GET trains/search": return trainList(r, true);
            case "POST trains/#/report": return report(r);
            case "POST trains/sharereport": return share(r);
            case "POST trains/sms": return sms(r);
            case "GET tasks": return taskList(r, false);
            case "GET tasks/search": return taskList(r, true);
            case "POST tasks/#/read": return read(r);
            case "DELETE tasks/#": return hide(r);
            case "POST tasks/progress": return progress(r);
            case "POST tasks/rate": return rate(r);
            case "POST tasks/test": return test(r);
            case "POST tasks/score": return score(r);
            default: return null;
        }
    }

    // ---------------------------------------------------------------- trains

    private Train train(User u, int id) {
        Train t = s.trains.get(id);
        if (t == null || t.userId != u.id) throw new Fail("no such training");
        return t;
    }

    private List<Task> tasksOf(Train t) {
        return s.tasks.values().stream().filter(k -> k.trainId == t.id && !k.removed).collect(Collectors.toList());
    }

    private List<String> mobiles(Req r, String key) {
        List<String> list = r.strs(key);
        for (String m : list) if (!isMobile(m)) throw new Fail("invalid mobile number: " + m);
        return list;
    }

    /** Copies the request's settings onto the train (content only when it is new). */
    private void fill(Train t, Req r, boolean isNew) {
        if (r.has("path")) t.path = r.str("path");
        if (r.has("name")) t.name = r.str("name");
        if (r.has("detail")) t.detail = r.str("detail");
        if (r.has("sms")) t.sms = r.i("sms");
        if (r.has("duration")) t.duration = r.l("duration");
        if (r.has("popup")) t.popup = r.i("popup");
        if (r.has("testCount")) t.testCount = r.i("testCount");
        if (r.has("questionCount")) t.questionCount = r.i("questionCount");
        if (r.has("testTimes")) t.testTimes = r.i("testTimes");
        if (r.has("responseTime")) t.responseTime = r.i("responseTime");
        if (r.has("disorder")) t.disorder = r.i("disorder");
        if (isNew) {
            t.trainableId = r.i("trainableId");
            t.trainableType = r.i("trainableType");
        }
    }

    private void copy(Train t, Task k) {
        k.trainer = s.users.get(t.userId).name;
        k.path = t.path;
        k.name = t.name;
        k.detail = t.detail;
        k.duration = t.duration;
        k.popup = t.popup;
        k.testCount = t.testCount;
        k.questionCount = t.questionCount;
        k.testTimes = t.testTimes;
        k.responseTime = t.responseTime;
        k.disorder = t.disorder;
        k.trainableId = t.trainableId;
        k.trainableType = t.trainableType;
    }

    private void addTask(Train t, String mobile) {
        Task k = new Task();
        k.id = s.newId();
        k.trainId = t.id;
        k.mobile = mobile;
        copy(t, k);
        if (t.trainableType == 2) {
            for (Chapter c : s.course(t.trainableId).chapters) {
                ChapterState cs = new ChapterState();
                cs.id = c.id;
                k.extra.chapters.add(cs);
                for (Section se : c.sections) {
                    SectionState ss = new SectionState();
                    ss.id = se.id;
                    k.extra.sections.add(ss);
                }
            }
        }
        k.createdAt = k.updatedAt = s.tick();
        s.tasks.put(k.id, k);
    }

    private void sendSms(User u, Train t, List<String> to, String why) {
        if (to.isEmpty()) return;
        String line = "SMS from " + u.name + " about \"" + t.name + "\" (" + why + ") to " + to;
        s.smsSent.add(line);
        s.log(line);
    }

    /**
     * Publishing: cost = SMS price x trainees (speech with SMS) or course price x max(10, trainees);
     * a speech train freezes the draft as its content and the user gets a new empty draft.
     */
    private Object publish(Req r) {
        User u = r.me();
        List<String> added = mobiles(r, "addedTrainee");
        if (added.isEmpty()) throw new Fail("choose at least one trainee");
        int type = r.i("trainableType"), id = r.i("trainableId");
        int cost;
        if (type == 1) {
            if (id != u.draftId) throw new Fail("only the current draft can be published");
            cost = r.i("sms") == 1 ? SMS_PRICE * added.size() : 0;
        } else if (type == 2) {
            cost = s.course(id).price * Math.max(10, added.size());
        } else {
            throw new Fail("unknown content type");
        }
        s.charge(u, cost, "Publish training", r.str("name"));
        Train t = new Train();
        t.id = s.newId();
        t.userId = u.id;
        fill(t, r, true);
        t.trainee.addAll(added);
        t.createdAt = t.updatedAt = s.tick();
        s.trains.put(t.id, t);
        for (String m : added) addTask(t, m);
        if (t.sms == 1) sendSms(u, t, added, "new training");
        Map<String, Object> answer = map("coin", u.coin);
        if (type == 1) {
            s.newDraft(u);
            answer.put("version", ++u.speechVersion);
            answer.put("speechId", u.draftId);
        }
        return answer;
    }

    /** Editing: added trainees get tasks and are charged, removed ones lose their tasks. */
    private Object edit(Req r) {
        User u = r.me();
        Train t = train(u, r.id);
        if (t.deletedAt != 0) throw new Fail("this training has ended");
        List<String> added = mobiles(r, "addedTrainee");
        added.removeAll(t.trainee);
        List<String> removed = r.strs("deletedTrainee");
        removed.retainAll(t.trainee);
        int sms = r.has("sms") ? r.i("sms") : t.sms;
        int cost = t.trainableType == 2 ? s.course(t.trainableId).price * added.size() : sms == 1 ? SMS_PRICE * added.size() : 0;
        s.charge(u, cost, "Edit training", t.name);
        fill(t, r, false);
        t.trainee.removeAll(removed);
        t.trainee.addAll(added);
        t.updatedAt = s.tick();
        for (Task k : tasksOf(t)) {
            if (removed.contains(k.mobile)) {
                k.removed = true;
                k.deletedAt = s.tick();
            } else {
                copy(t, k);
            }
            k.updatedAt = s.tick();
        }
        for (String m : added) addTask(t, m);
        if (t.sms == 1) sendSms(u, t, added, "new training");
        return map("coin", u.coin);
    }

    /** Ending: a soft delete, answered by the next sync with deletedAt set; its tasks end too. */
    private Object end(Req r) {
        Train t = train(r.me(), r.id);
        if (t.deletedAt == 0) {
            t.deletedAt = t.updatedAt = s.tick();
            for (Task k : tasksOf(t)) k.deletedAt = k.updatedAt = s.tick();
        }
        return map();
    }

    private Object trainList(Req r, boolean search) {
        User u = r.me();
        List<Train> mine = s.trains.values().stream().filter(t -> t.userId == u.id).collect(Collectors.toList());
        return list(r, search, mine, t -> t.name, t -> t.updatedAt, t -> t.deletedAt == 0);
    }

    private <T> Object list(Req r, boolean search, List<T> rows, java.util.function.Function<T, String> name,
                            java.util.function.ToLongFunction<T> time, Predicate<T> live) {
        long ts = r.q("timestamp");
        if (!search) return s.page(rows, time, ts, (int) r.q("newest"), live);
        String key = r.query.containsKey("name") ? r.query.get("name").toLowerCase() : "";
        List<T> found = rows.stream().filter(x -> live.test(x) && (ts == 0 || time.applyAsLong(x) < ts)
                && name.apply(x) != null && name.apply(x).toLowerCase().contains(key)).collect(Collectors.toList());
        return s.page(found, time, Long.MAX_VALUE, 2, x -> true);
    }

    // ---------------------------------------------------------------- report, share, SMS

    /** Rates in hundredths of a percent; score -1 = not tested yet; ratings in stars x 10. */
    private Object report(Req r) {
        User u = r.me();
        Train t = train(u, r.id);
        List<Task> ks = tasksOf(t);
        int n = ks.size(), finished = 0, tested = 0, passed = 0, scores = 0, rated = 0, content = 0, lecturer = 0;
        List<Object> detail = new ArrayList<>();
        for (Task k : ks) {
            if (k.progress >= 10000) finished++;
            if (k.usedTimes > 0) {
                tested++;
                scores += k.score;
                if (k.score >= 60) passed++;
            }
            if (k.rated) {
                rated++;
                content += k.contentRate;
                lecturer += k.lecturerRate;
            }
            detail.add(map("mobile", k.mobile, "progress", k.progress, "score", k.usedTimes > 0 ? k.score : -1));
        }
        return map("finishRate", share(finished, n), "testRate", share(tested, n), "average", tested == 0 ? 0 : scores / tested,
                "passRate", share(passed, n), "rateCount", rated, "contentRate", rated == 0 ? 0 : content / rated,
                "lecturerRate", rated == 0 ? 0 : lecturer / rated,
                "lecturerName", t.trainableType == 2 ? s.course(t.trainableId).lecturerName : u.name,
                "timestamp", System.currentTimeMillis(), "detail", detail);
    }

    private static int share(int part, int whole) {
        return whole == 0 ? 0 : part * 10000 / whole;
    }

    private Object share(Req r) {
        r.me();
        s.shares.add(r.json);
        return map("url", s.baseUrl() + "share/" + (s.shares.size() - 1) + ".html");
    }

    String sharePage(JsonObject o) {
        StringBuilder sb = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>")
                .append(esc(o, "name")).append("</title></head><body><h1>").append(esc(o, "name")).append("</h1><ul>");
        for (String k : new String[]{"finishRate", "testRate", "passRate"}) {
            sb.append("<li>").append(k).append(": ").append(o.has(k) ? o.get(k).getAsInt() / 100.0 : 0).append("%</li>");
        }
        sb.append("<li>average: ").append(esc(o, "average")).append("</li><li>lecturer: ").append(esc(o, "lecturerName"))
                .append("</li></ul><table>");
        if (o.has("detail")) {
            for (JsonElement e : o.getAsJsonArray("detail")) {
                JsonObject d = e.getAsJsonObject();
                sb.append("<tr><td>").append(esc(d, "name")).append("</td><td>").append(esc(d, "progress"))
                        .append("</td><td>").append(esc(d, "score")).append("</td></tr>");
            }
        }
        return sb.append("</table></body></html>").toString();
    }

    private static String esc(JsonObject o, String k) {
        String v = o.has(k) && !o.get(k).isJsonNull() ? o.get(k).getAsString() : "";
        return v.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    /** SMS to a scope of trainees: cost = recipients x SMS price, coins checked, send recorded. */
    private Object sms(Req r) {
        User u = r.me();
        Train t = train(u, r.i("id"));
        List<String> to = r.strs("trainee");
        if (to.isEmpty()) throw new Fail("no recipients");
        for (String m : to) if (!t.trainee.contains(m)) throw new Fail("not a trainee of this training: " + m);
        if (r.i("cost") != SMS_PRICE * to.size()) throw new Fail("the cost of " + to.size() + " messages is " + SMS_PRICE * to.size());
        s.charge(u, SMS_PRICE * to.size(), "Training SMS", t.name);
        sendSms(u, t, to, "reminder, scope " + r.i("type"));
        return map("coin", u.coin);
    }

    // ---------------------------------------------------------------- tasks

    private Object taskList(Req r, boolean search) {
        User u = r.me();
        List<Task> mine = s.tasks.values().stream().filter(k -> k.mobile.equals(u.username) && !k.hidden).collect(Collectors.toList());
        return list(r, search, mine, k -> k.name, k -> k.updatedAt, k -> true);
    }

    private Task task(Req r, int id, boolean running) {
        User u = r.me();
        Task k = s.tasks.get(id);
        if (k == null || k.hidden || !k.mobile.equals(u.username)) throw new Fail("no such task");
        if (running && k.deletedAt != 0) throw new Fail("this training has ended");
        return k;
    }

    private Object read(Req r) {
        Task k = task(r, r.id, false);
        k.readFlag = 1;
        k.updatedAt = s.tick();
        return map();
    }

    private Object hide(Req r) {
        task(r, r.id, false).hidden = true;
        return map();
    }

    private ChapterState chapterState(Task k, int id) {
        return k.extra.chapters.stream().filter(c -> c.id == id).findFirst().orElseThrow(() -> new Fail("no such chapter"));
    }

    private SectionState sectionState(Task k, int id) {
        return k.extra.sections.stream().filter(c -> c.id == id).findFirst().orElseThrow(() -> new Fail("no such section"));
    }

    /** Speech: the best progress; course: per section, and the task's duration-weighted average. */
    private Object progress(Req r) {
        Task k = task(r, r.i("id"), true);
        int p = Math.max(0, Math.min(10000, r.i("progress")));
        int sectionId = r.i("sectionId"), sectionProgress = 0;
        if (k.trainableType != 2 || sectionId == 0) {
            k.progress = Math.max(k.progress, p);
        } else {
            SectionState ss = sectionState(k, sectionId);
            ss.progress = Math.max(ss.progress, p);
            sectionProgress = ss.progress;
            long done = 0, total = 0;
            for (Chapter c : s.course(k.trainableId).chapters) {
                for (Section se : c.sections) {
                    int weight = Math.max(1, se.duration);
                    total += weight;
                    done += (long) weight * sectionState(k, se.id).progress;
                }
            }
            k.progress = (int) (done / total);
        }
        k.updatedAt = s.tick();
        return map("progress", k.progress, "sectionProgress", sectionProgress);
    }

    private Object rate(Req r) {
        Task k = task(r, r.i("id"), true);
        int content = r.i("contentRate"), lecturer = r.i("lecturerRate");
        if (content < 0 || content > 50 || lecturer < 0 || lecturer > 50) throw new Fail("ratings are 0 to 5 stars");
        k.contentRate = content;
        k.lecturerRate = lecturer;
        k.rated = true;
        k.updatedAt = s.tick();
        return map("contentRate", k.contentRate);
    }

    /** A test attempt: at most testTimes (per chapter for courses, after the chapter is studied). */
    private Object test(Req r) {
        Task k = task(r, r.i("id"), true);
        int chapterId = r.i("chapterId"), chapterUsed = 0;
        if (k.trainableType == 2 && chapterId != 0) {
            ChapterState cs = chapterState(k, chapterId);
            for (Chapter c : s.course(k.trainableId).chapters) {
                if (c.id != chapterId) continue;
                for (Section se : c.sections) {
                    if (sectionState(k, se.id).progress < 10000) throw new Fail("finish the chapter before its test");
                }
            }
            if (cs.usedTimes >= k.testTimes) throw new Fail("no test attempts left");
            chapterUsed = ++cs.usedTimes;
        } else if (k.usedTimes >= k.testTimes) {
            throw new Fail("no test attempts left");
        }
        k.usedTimes++;
        k.updatedAt = s.tick();
        return map("usedTimes", k.usedTimes, "chapterUsedTimes", chapterUsed);
    }

    /** Speech: value is a percentage, the best kept; course: a chapter's right answers, best kept. */
    private Object score(Req r) {
        Task k = task(r, r.i("id"), true);
        int chapterId = r.i("chapterId"), value = Math.max(0, r.i("value")), rightCount = 0;
        if (k.trainableType == 2 && chapterId != 0) {
            ChapterState cs = chapterState(k, chapterId);
            if (cs.usedTimes == 0) throw new Fail("start the test first");
            Course c = s.course(k.trainableId);
            int questions = c.chapters.stream().filter(ch -> ch.id == chapterId).findFirst().get().questions.size();
            cs.rightCount = Math.max(cs.rightCount, Math.min(value, questions));
            rightCount = cs.rightCount;
            int right = k.extra.chapters.stream().mapToInt(x -> x.rightCount).sum();
            k.score = c.questionCount == 0 ? 0 : right * 100 / c.questionCount;
        } else {
            if (k.usedTimes == 0) throw new Fail("start the test first");
            k.score = Math.max(k.score, Math.min(100, value));
        }
        k.updatedAt = s.tick();
        return map("score", k.score, "rightCount", rightCount);
    }
}
