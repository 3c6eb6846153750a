/* Backend stand-in: one posted dynamic. */
package backend;

import java.util.ArrayList;
import java.util.List;

public final class Dynamic {
    public int userid;
    public String message;
    public List<String> imageList = new ArrayList<>();

    public Dynamic(int userid, String message, List<String> imageList) {
        this.userid = userid;
        this.message = message;
        this.imageList.addAll(imageList);
    }
}
