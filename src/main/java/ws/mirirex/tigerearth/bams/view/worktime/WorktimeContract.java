package ws.mirirex.tigerearth.bams.view.worktime;

import ws.mirirex.tigerearth.bams.client_nodejs.response.WorkTmeUploadPicResponse;

/**
 * The work-time screen's view and presenter, and the callbacks its presenter and API use.
 */
public interface WorktimeContract {

    /**
     * What the presenter asks of the work-time screen (NewWorktimeFragment).
     */
    interface workTiomeView {
        void showLoading();

        void hideLoading();

        void showError(String ex);

        void showSuccess(String ex);

        void showAlert();

        void showAlertGps();

        void showAlertTimezone(String automatic_date_time);

        void alertDialogTimeAutomatic();

        void alertDialogTimeNull(String butId);

        void showCamera();

        void showImg();

        void openHistoryView();

        void showcatchsyncWorkTimesOut();

        void showcatchsyncWorkTimesIn();

        void showBtnIn();

        void showBtnOut();

        void showBtnInOut();

        void showBtnInOut2();

        void countClick();
    }

    interface workTiomePresenter {
        void onDestroy();

        void firstLoad();

        void checkTimeZone();

        void syncWorkTimes(String oldDate, String syncDate);

        void saveFromCamera(String path, String date);
    }

    interface workTimeBoolean {
        void onSuccess(Boolean result);
    }

    /**
     * The pictures of one work-time record, or why there are none.
     */
    interface workTimeDialogImage {
        void success(WorkTmeUploadPicResponse.Datum response);

        void error(String error);
    }

    /**
     * A stored check-in or check-out: its row number, work-time id, date and check status ("0" in,
     * "1" out).
     */
    interface addWorkTiomeCallback {
        void callback(String id, String workID, String wdaily_id, String check_status);
    }
}
