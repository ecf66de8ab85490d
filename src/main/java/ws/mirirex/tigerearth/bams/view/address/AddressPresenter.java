/*
 * Turns coordinates, or a batch request body, into readable address text and reports it through
 * the AddressListener callbacks. The two coordinate methods call a reverse-geocoding endpoint
 * through Retrofit and parse the raw JSON themselves. They pick Thai or English fields from a
 * language stored in shared preferences. The two batch methods go through an RxJava service and
 * read typed response objects instead. All four write their latest result into the shared
 * address_detail field, and the two batch methods share one Disposable, so a new batch request
 * cancels whichever one is still pending.
 */
package ws.mirirex.tigerearth.bams.view.address;

import android.content.Context;
import android.util.Log;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import ws.mirirex.tigerearth.bams.R;
import ws.mirirex.tigerearth.bams.client.APIClient;
import ws.mirirex.tigerearth.bams.client.APIInterface;
import ws.mirirex.tigerearth.bams.client_nodejs.APIClientNode;
import ws.mirirex.tigerearth.bams.client_nodejs.body.CustomerNearByBody;
import ws.mirirex.tigerearth.bams.client_nodejs.body.DeemapBody;
import ws.mirirex.tigerearth.bams.client_nodejs.response.DeemapNewResponse;
import ws.mirirex.tigerearth.bams.client_nodejs.response.DeemapResponse;
import ws.mirirex.tigerearth.bams.controller.Utils;

public class AddressPresenter {

    private Context context;
    /**
     * Holds the most recent address built by any of the four methods. Each coordinate call first
     * resets it to the localized no-data string, so it reads as that text until a response
     * arrives.
     */
    private String address_detail="";
    /**
     * Sent as the last query argument of every coordinate lookup.
     */
    private String key = "YOUR_DEEMAP_API_KEY";
    /**
     * Subscription of the current batch request, shared by getAddressDetail and
     * getAddressDetailV2. Starting either one disposes the other's pending request, whose
     * callbacks are then no longer delivered.
     */
    private Disposable mDisposable = null;

    /**
     * The context is used only at the start of each call, to read resources and preferences and to
     * build the Node API client.
     */
    public AddressPresenter(Context context) {
        this.context = context;
    }

    /**
     * Returns at once; the result arrives later through onSuccess or onFail on the given listener.
     */
    public void getLocationDetail(String lat, String lng, AddressListener.deemap responseListener) {
        Log.d("AddressPresenter", "getLocationDetail: "+lat +"  "+lng);
        address_detail = context.getString(R.string.no_data);
        // Any stored value other than "THAI" selects the English field names below, including the
        // "ENGLISH" default when nothing was saved.
        String lang = context.getSharedPreferences("bamsTest.Language_Locale", Context.MODE_PRIVATE).getString("bamsTest.LANGUAGE", "ENGLISH");
        Log.d("AddressPresenter", "getLocationDetail: "+lang);

        // A new client and service proxy are built for every call. lat, lng and key are passed to
        // deeMap2022 as given, with no parsing or range check.
        Call<ResponseBody> call_deemap = APIClient.getClientDeeMap2022().create(APIInterface.class).deeMap2022(lat, lng, key);
        call_deemap.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // Only HTTP 200 is parsed. Any other code, other 2xx codes included, is reported
                // as a failure carrying the number, for example "Get AddressFail StatusCode 404".
                if (response.code() == 200) {
                    try {
                        String responseText = null;
                        try {
                            // If reading the body throws an IOException, the request fails and
                            // returns before any JSON parsing.
                            responseText = response.body().string();
                        } catch (IOException e) {
                            e.printStackTrace();
                            responseListener.onFail("Get AddressFail Something wrong  " + e.getMessage());
                            return;
                        }
                        JSONObject jObj = new JSONObject(responseText);
                        // Each of these throws JSONException, which the outer catch turns into
                        // onFail with the parser's message: a missing or non-boolean "status", a
                        // missing "data" array, an empty array or a missing field.
                        boolean status = jObj.getBoolean("status");
                        if (status) {
                            JSONArray jary = jObj.getJSONArray("data");
                            // Only the first element of "data" is used; any later elements are
                            // ignored.
                            String TAM_TNAME = jary.getJSONObject(0).getString("TAM_TNAME");
                            String TAM_ENAME = jary.getJSONObject(0).getString("TAM_ENAME");
                            String AMP_TNAME = jary.getJSONObject(0).getString("AMP_TNAME");
                            String AMP_ENAME = jary.getJSONObject(0).getString("AMP_ENAME");
                            String PROV_TNAME = jary.getJSONObject(0).getString("PROV_TNAME");
                            String PROV_ENAME = jary.getJSONObject(0).getString("PROV_ENAME");
                            String CNTRY_TNAM = jary.getJSONObject(0).getString("CNTRY_TNAM");
                            String CNTRY_ENAM = jary.getJSONObject(0).getString("CNTRY_ENAM");
                            String POSTCOD = jary.getJSONObject(0).getString("POSTCOD");

                            // Fields are joined with single spaces in the order TAM, AMP, PROV,
                            // country, postcode. For example, English names "A", "B", "C", "D" and
                            // POSTCOD "10100" give "A B C D 10100".
                            if (lang.equals("THAI")) {
                                address_detail = TAM_TNAME + " " + AMP_TNAME + " " + PROV_TNAME + " " + CNTRY_TNAM + " " + POSTCOD;
                                responseListener.onSuccess(address_detail);
                            } else {
                                address_detail = TAM_ENAME + " " + AMP_ENAME + " " + PROV_ENAME + " " + CNTRY_ENAM + " " + POSTCOD;
                                responseListener.onSuccess(address_detail);
                            }
                            Log.d("AddressPresenter", "getLocationDetail:detail " + address_detail);
                        } else {
                            // A false status always produces the message "Get AddressFail Status
                            // false".
                            responseListener.onFail("Get AddressFail Status " + status);
                        }
                    } catch (JSONException e) {
                        responseListener.onFail("Get AddressFail Something wrong  " + e.getMessage());
                        e.printStackTrace();
                    }
                } else {
                    responseListener.onFail("Get AddressFail StatusCode " +String.valueOf(response.code()));
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // The Throwable message can be null, which String.valueOf turns into the text
                // "null".
                call.cancel();
                responseListener.onFail("Get Address onFailure " +String.valueOf(t.getMessage()));
            }
        });
    }

    /**
     * Uses the same request, parsing and error handling as getLocationDetail. Only the layout
     * differs: the address spans two lines and has no postcode.
     */
    public void getLocationTracking(String lat, String lng, AddressListener.deemap responseListener) {
        Log.d("AddressPresenter", "getLocationDetail: "+lat +"  "+lng);
        address_detail = context.getString(R.string.no_data);
        String lang = context.getSharedPreferences("bamsTest.Language_Locale", Context.MODE_PRIVATE).getString("bamsTest.LANGUAGE", "ENGLISH");
        Log.d("AddressPresenter", "getLocationDetail: "+lang);

        Call<ResponseBody> call_deemap = APIClient.getClientDeeMap2022().create(APIInterface.class).deeMap2022(lat, lng, key);
        call_deemap.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.code() == 200) {
                    try {
                        String responseText = null;
                        try {
                            responseText = response.body().string();
                        } catch (IOException e) {
                            e.printStackTrace();
                            responseListener.onFail("Get AddressFail Something wrong  " + e.getMessage());
                            return;
                        }
                        JSONObject jObj = new JSONObject(responseText);
                        boolean status = jObj.getBoolean("status");
                        if (status) {
                            JSONArray jary = jObj.getJSONArray("data");
                            String TAM_TNAME = jary.getJSONObject(0).getString("TAM_TNAME");
                            String TAM_ENAME = jary.getJSONObject(0).getString("TAM_ENAME");
                            String AMP_TNAME = jary.getJSONObject(0).getString("AMP_TNAME");
                            String AMP_ENAME = jary.getJSONObject(0).getString("AMP_ENAME");
                            String PROV_TNAME = jary.getJSONObject(0).getString("PROV_TNAME");
                            String PROV_ENAME = jary.getJSONObject(0).getString("PROV_ENAME");
                            String CNTRY_TNAM = jary.getJSONObject(0).getString("CNTRY_TNAM");
                            String CNTRY_ENAM = jary.getJSONObject(0).getString("CNTRY_ENAM");
                            String POSTCOD = jary.getJSONObject(0).getString("POSTCOD");

                            // In Thai, the words placed before the TAM and AMP names depend on
                            // whether PROV_TNAME equals one fixed province name. Both variants
                            // also put fixed words before the province and the country.
                            if (lang.equals("THAI")) {
                                if (PROV_TNAME.equals("กรุงเทพมหานคร")) {
                                    address_detail = "แขวง"+TAM_TNAME + " เขต" + AMP_TNAME + "\nจังหวัด" + PROV_TNAME + " ประเทศ" + CNTRY_TNAM;
                                } else {
                                    address_detail = "ตำบล"+TAM_TNAME + " อำเภอ" + AMP_TNAME + "\nจังหวัด" + PROV_TNAME + " ประเทศ" + CNTRY_TNAM;
                                }
                            } else {
                                // English output puts TAM and AMP on the first line and province
                                // and country on the second, for example "A B\nC D".
                                address_detail = TAM_ENAME + " " + AMP_ENAME + "\n" + PROV_ENAME + " " + CNTRY_ENAM;
                            }
                            responseListener.onSuccess(address_detail);
                            Log.d("AddressPresenter", "getLocationDetail:detail " + address_detail);
                        } else {
                            responseListener.onFail("Get AddressFail Status " + status);
                        }
                    } catch (JSONException e) {
                        responseListener.onFail("Get AddressFail Something wrong  " + e.getMessage());
                        e.printStackTrace();
                    }
                } else {
                    responseListener.onFail("Get AddressFail StatusCode " +String.valueOf(response.code()));
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                call.cancel();
                responseListener.onFail("Get Address onFailure " +String.valueOf(t.getMessage()));
            }
        });
    }

    /**
     * onStart is called synchronously, before the request is sent. onSuccess or onFail follows on
     * the main thread once the service answers.
     */
    public void getAddressDetail(ArrayList<CustomerNearByBody> body, AddressListener.deemap_bams addressListener) {
        Log.d("TAG", "getAddressDetail: "+ Utils.getGson().toJson(body));
        String lang = context.getSharedPreferences("bamsTest.Language_Locale", Context.MODE_PRIVATE).getString("bamsTest.LANGUAGE", "ENGLISH");
        // Disposing the previous subscription first keeps a slower earlier response from
        // overwriting address_detail or reaching its listener after this call.
        if (mDisposable!=null)
            mDisposable.dispose();
        addressListener.onStart();

        // The service returns a list, and only its first element is inspected below.
        Observable<ArrayList<DeemapResponse>> mLocalObsDeeMap = APIClientNode.getApiInstance(context, "3334").bams_deemap(body);

        // Network work runs on the IO scheduler and results are observed on the Android main
        // thread, so listener callbacks may update views.
        this.mDisposable=mLocalObsDeeMap
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<ArrayList<DeemapResponse>>() {
                    @Override
                    public void onNext(@NonNull ArrayList<DeemapResponse> list) {
                        // status must be the string "200" and the message exactly "Success". Any
                        // other status fails with status and message on two lines; any other
                        // message fails with the message alone.
                        if (list.get(0).status.equals("200")) {
                            if (list.get(0).massage.equals("Success")) {

                                if (lang.equals("THAI")) {
                                    // Uses the same space-separated layout as getLocationDetail,
                                    // read from the typed data object instead of JSON.
                                    address_detail = list.get(0).data.TAM_TNAME + " " + list.get(0).data.AMP_TNAME + " " + list.get(0).data.PROV_TNAME + " " + list.get(0).data.CNTRY_TNAM + " " + list.get(0).data.POSTCOD;
                                    addressListener.onSuccess(address_detail);
                                } else {
                                    address_detail = list.get(0).data.TAM_ENAME + " " + list.get(0).data.AMP_ENAME + " " + list.get(0).data.PROV_ENAME + " " + list.get(0).data.CNTRY_ENAM + " " + list.get(0).data.POSTCOD;
                                    addressListener.onSuccess(address_detail);
                                }
                            }else {
                                addressListener.onFail("Fail Service return " + list.get(0).massage);
                            }
                        }else {
                            addressListener.onFail("Fail Service return status " + list.get(0).status+"\n"+list.get(0).massage);
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        Log.d("TAG", "getAddressDetail onError: " + e.getMessage());
                        // Errors from the request arrive here, and the listener gets only their
                        // raw message, which can be null.
                        addressListener.onFail(e.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }



    /**
     * Same flow, disposal rule and failure messages as getAddressDetail. Here the service builds
     * the full address text itself, so it is passed on unchanged.
     */
    public void getAddressDetailV2(ArrayList<DeemapBody> body, AddressListener.deemap_bams addressListener) {

        String lang = context.getSharedPreferences("bamsTest.Language_Locale", Context.MODE_PRIVATE).getString("bamsTest.LANGUAGE", "ENGLISH");
        if (mDisposable!=null)
            mDisposable.dispose();
        addressListener.onStart();

        Observable<ArrayList<DeemapNewResponse>> mLocalObsDeeMap = APIClientNode.getApiInstance(context, "3334").bams_deemap_v2(body);

        this.mDisposable=mLocalObsDeeMap
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<ArrayList<DeemapNewResponse>>() {
                    @Override
                    public void onNext(@NonNull ArrayList<DeemapNewResponse> list) {
                        if (list.get(0).status.equals("200")) {
                            if (list.get(0).massage.equals("Success")) {

                                if (lang.equals("THAI")) {
                                    // Only the first entry of data_th or data_en is taken,
                                    // depending on the language.
                                    address_detail = list.get(0).data_th.get(0).ADDRESS_FULL_TH;
                                    addressListener.onSuccess(address_detail);
                                } else {
                                    address_detail = list.get(0).data_en.get(0).ADDRESS_FULL_EN;
                                    addressListener.onSuccess(address_detail);
                                }
                            }else {
                                addressListener.onFail("Fail Service return " + list.get(0).massage);
                            }
                        }else {
                            addressListener.onFail("Fail Service return status " + list.get(0).status+"\n"+list.get(0).massage);
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        Log.d("TAG", "getAddressDetail onError: " + e.getMessage());
                        addressListener.onFail(e.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
