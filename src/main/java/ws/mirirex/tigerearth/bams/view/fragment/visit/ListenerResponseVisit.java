package ws.mirirex.tigerearth.bams.view.fragment.visit;

import android.app.Dialog;

import java.util.ArrayList;

import ws.mirirex.tigerearth.bams.client_nodejs.response.UploadQlogNewNodeResponse;
import ws.mirirex.tigerearth.bams.client_nodejs.response.UploadVisitNodeResponse;
import ws.mirirex.tigerearth.bams.client_nodejs.response.UploadVisitTodoNodeResponse;

public interface ListenerResponseVisit {

    interface checkVisitHistory {
        void onAllowVisit();

        void onFail(String message);
    }

    interface addVisit {
        void onSuccess(ArrayList<UploadVisitNodeResponse> data);

        void onFail(String message);
    }

    interface uploadTodoListLine {
        void onSuccess(ArrayList<UploadVisitTodoNodeResponse> data, String messSuccess);

        void onFail(String message);
    }

    interface uploadQlog {
        void onSuccess(ArrayList<UploadQlogNewNodeResponse> data);

        void onFail(String message);
    }

    interface updateEndVisit {
        void onSuccess(ArrayList<UploadVisitNodeResponse> data);

        void onFail(String message);
    }

    /**
     * Combines add-plan results with the dialog's ok and cancel actions.
     */
    interface dialogVisitListener {
        void addPlanSuccess(ArrayList<UploadVisitNodeResponse> visitLineResponses, String messSuccess);

        void addPlanFail();

        void ok(Dialog dialog);

        void cancel(Dialog dialog);
    }

    interface uploadPicture {
        void onSuccess();

        void onFail(String message);
    }
}
