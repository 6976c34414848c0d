package unnamed;

import android.content.Context;
import android.widget.Button;

/**
 * Base view of the white and black keys.
 */
public class KeyButton extends Button {

    public KeyButton(Context context) {
        super(context);
    }
}
