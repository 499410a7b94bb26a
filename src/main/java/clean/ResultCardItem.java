package clean;

import good.security.ResultCard;

/**
 * A result card of a job that has no card class of its own; the type names the job.
 */
public class ResultCardItem extends ResultCard {

    private final int type;

    public ResultCardItem(int type) {
        this.type = type;
    }

    @Override
    public int getType() {
        return type;
    }
}
