package com.torteren.secondmoveliveproject.bean.group;

import java.util.ArrayList;
import java.util.List;

/** What a group shows of itself: its sign-in posts. */
public class GroupPreviewBean {
    public List<SignInListDTO> signInList = new ArrayList<>();

    public static class SignInListDTO {
        public String pic;
        public String nick;
        /** 1 text and photos, 2 video, 3 voice. */
        public int taskType;
        public String title;
        public String content;
        /** The photos (comma separated), the video or the clip. */
        public String sourceAddr;
        /** A clip's length in seconds. */
        public String sourceTime;
        public String createTime;
    }
}
