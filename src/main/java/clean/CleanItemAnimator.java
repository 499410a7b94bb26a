package clean;

import androidx.recyclerview.widget.DefaultItemAnimator;

/**
 * Row animations of a clean list: a cleaned row fades out and the rows below move up; a changed
 * row (new size) is redrawn in place without a cross-fade.
 */
public class CleanItemAnimator extends DefaultItemAnimator {

    public CleanItemAnimator() {
        setSupportsChangeAnimations(false);
        setRemoveDuration(300);
    }
}
