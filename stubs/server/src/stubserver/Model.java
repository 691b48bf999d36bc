// Stand-in for the app's backend (not the real service): the rows the stand-in keeps in memory.
// Field names are the JSON names the app reads; transient fields stay on the server.
package stubserver;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class Model {
    private Model() {
    }

    static class User {
        int id;
        String username;
        int userType;
        int vipType;
        long vipExpiredAt;
        String name;
        Integer coin = 0;
        transient String password;
        transient String mobile;
        transient int contactVersion = 1;
        transient int speechVersion = 1;
        transient int draftId;
        transient int orders;
    }

    static class Contact {
        int id;
        String name;
        String mobile;
        int userId;
    }

    static class Group {
        int id;
        String name;
        int userId;
        List<Integer> contactIds = new ArrayList<>();
    }

    static class Page {
        int id;
        int speechId;
        String path = "";
        String recordPath = "";
        long duration;
        String remarks = "";
        int num;
        long updatedAt;
    }

    static class Question {
        int id;
        int type;
        String title;
        String a = "";
        String b = "";
        String c = "";
        String d = "";
        int answer;
        int num;
        int testableId;
        int testableType;
    }

    static class Speech {
        int id;
        List<Page> pages = new ArrayList<>();
        List<Question> questions = new ArrayList<>();
        transient int userId;
    }

    static class Train {
        int id;
        int userId;
        String path;
        int sms;
        String name;
        String detail;
        long duration;
        int popup;
        int testCount;
        int questionCount;
        int testTimes;
        int responseTime;
        int disorder;
        int trainableId;
        int trainableType;
        long createdAt;
        long updatedAt;
        long deletedAt;
        List<String> trainee = new ArrayList<>();
    }

    static class Task {
        int id;
        int readFlag;
        String mobile;
        int contentRate;
        int usedTimes;
        int progress;
        int score;
        long createdAt;
        long updatedAt;
        long deletedAt;
        String trainer;
        String path;
        String name;
        String detail;
        long duration;
        int popup;
        int testCount;
        int questionCount;
        int testTimes;
        int responseTime;
        int disorder;
        int trainableId;
        int trainableType;
        Extra extra = new Extra();
        transient int trainId;
        transient int lecturerRate;
        transient boolean rated;
        transient boolean hidden;
        transient boolean removed;
    }

    static class Extra {
        List<ChapterState> chapters = new ArrayList<>();
        List<SectionState> sections = new ArrayList<>();
    }

    static class ChapterState {
        int id;
        int usedTimes;
        int rightCount;
    }

    static class SectionState {
        int id;
        int progress;
    }

    static class Course {
        int id;
        String lecturerName;
        String photo;
        String resume;
        int lecturerRate;
        String name;
        String detail;
        String path;
        int contentRate;
        int price;
        int questionCount;
        long duration;
        List<Chapter> chapters = new ArrayList<>();
    }

    static class Chapter {
        int id;
        String name;
        int courseId;
        List<Section> sections = new ArrayList<>();
        List<Question> questions = new ArrayList<>();
    }

    static class Section {
        int id;
        String name;
        String path;
        int chapterId;
        int isFree;
        int duration;
    }

    static class CoinLog {
        int id;
        int userId;
        int coin;
        String name;
        String detail;
        long createdAt;
    }

    static class Order {
        String orderNo;
        int userId;
        int payType;
        long fee;
        boolean paid;
        boolean credited;
    }

    /** The seed data file (stubserver/seed.json): what users cannot create in the app. */
    static class Seed {
        int vipPrice;
        int vipDays;
        List<Version> versions = new ArrayList<>();
        List<String> banner = new ArrayList<>();
        List<String> images = new ArrayList<>();
        List<Course> courses = new ArrayList<>();
        List<Category> categories = new ArrayList<>();
        Map<String, String> pages;
        Map<String, String> files;
    }

    static class Version {
        String channel;
        int version;
        int forceUpgrade;
        String url;
    }

    static class Category {
        String name;
        List<Category> children;
        List<Integer> courseIds;
    }
}
