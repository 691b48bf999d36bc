package com.fennerel.baozhi.api.request;

/**
 * One question of the draft speech: its type, title, options a to d and the answer as a bit mask
 * (A 1, B 2, C 4, D 8). The question id, when editing, travels in the path.
 */
public class EditQuestionRequest {
    private int type;
    private String title;
    private String a;
    private String b;
    private String c;
    private String d;
    private int answer;

    public EditQuestionRequest(int type, String title, String a, String b, String c, String d, int answer) {
        this.type = type;
        this.title = title;
        this.a = a;
        this.b = b;
        this.c = c;
        this.d = d;
        this.answer = answer;
    }
}
