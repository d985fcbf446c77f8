package app.ui;

/**
 * Actions on the rows of the missing-rebate appeal list.
 */
public class AppealActions {

    public interface OnAppealActionListener {
        /**
         * The user asked to delete the appeal of the row at this list position (the list's refresh
         * header counts as the first position).
         */
        void deleteAppeal(int position);
    }
}
