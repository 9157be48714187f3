/*
 * Declares the Retrofit calls to the backend. Every method posts to the same relative path api
 * under BASE_URL and returns a Call of ResponseModel, so the server can tell operations apart only
 * by what the request carries, never by the URL. Most methods send a RequestModel as the body
 * through the converter set up where Retrofit is built. The four multipart methods send each field
 * as a named text part, plus image file parts. Calls are lazy: nothing is sent until the returned
 * Call is executed or enqueued, and each Call can run only once.
 */
package com.pos.bluecard.apis;

import com.pos.bluecard.resModel.RequestModel;
import com.pos.bluecard.resModel.ResponseModel;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

/**
 * Retrofit builds the implementation at run time from these annotations. A bad annotation or
 * parameter therefore fails when that method is first invoked, not at compile time.
 */
public interface APIInterface {

    /**
     * Retrofit's builder rejects a base URL that does not end in a slash. The relative path api is
     * appended after this URL's last segment, so each request goes to that segment followed by
     * api.
     */
    String BASE_URL = "https://api.service.example/public/";

    @POST("api")
    Call<ResponseModel> checkVersion(@Body RequestModel requestModel);

    @POST("api")
    Call<ResponseModel> checkEmailAddress(@Body RequestModel requestModel);

    /**
     * The converter serializes the whole RequestModel into the body. Every field set on it,
     * including credentials, travels in the POST body and not in the URL.
     */
    @POST("api")
    Call<ResponseModel> login(@Body RequestModel requestModel);

    @POST("api")
    Call<ResponseModel> createAccount(@Body RequestModel requestModel);


    @POST("api")
    Call<ResponseModel> verifOtp(@Body RequestModel requestModel);

    @POST("api")
    Call<ResponseModel> forgotPassword(@Body RequestModel requestModel);

    @POST("api")
    Call<ResponseModel> changePassword(@Body RequestModel requestModel);

    @POST("api")
    Call<ResponseModel> getProfile(@Body RequestModel requestModel);

    @POST("api")
    Call<ResponseModel> getKycUserDetails(@Body RequestModel requestModel);

    @POST("api")
    Call<ResponseModel> sendOTP(@Body RequestModel requestModel);

    /**
     * commonApi has exactly the same shape as the named methods here, so a given RequestModel
     * produces an identical request through it or through any of them.
     */
    @POST("api")
    Call<ResponseModel> commonApi(@Body RequestModel requestModel);

    @POST("api")
    Call<ResponseModel> updateProfile(@Body RequestModel requestModel);

    @POST("api")
    Call<ResponseModel> recharge(@Body RequestModel requestModel);

    @POST("api")
    Call<ResponseModel> placeOrder(@Body RequestModel requestModel);

    /**
     * Parts are written in parameter order. Because every text parameter has the same RequestBody
     * type, swapping two arguments here or in a caller still compiles and silently sends values
     * under the wrong part names. A null part is left out of the request.
     */
    @Multipart
    @POST("api")
    Call<ResponseModel> newAccount(

            @Part("device_id") RequestBody device_id,
            @Part("platform") RequestBody platform,
            @Part("version") RequestBody version,
            @Part("ApiVersion") RequestBody ApiVersion,
            @Part("Type") RequestBody Type,
            @Part("email") RequestBody email,
            @Part("mobile") RequestBody mobile,
            @Part("password") RequestBody password,
            @Part("name") RequestBody name,
            @Part("aadhar_card_no") RequestBody aadhar_card_no,
            @Part("pan_card_no") RequestBody pan_card_no,
            @Part("house_no") RequestBody house_no,
            @Part("address") RequestBody address,
            @Part("landmark") RequestBody landmark,
            @Part("pincode") RequestBody pincode,
            @Part("city") RequestBody city,
            @Part("area") RequestBody area,
            @Part("district") RequestBody district,
            @Part("state") RequestBody state,
            @Part("latitude") RequestBody latitude,
            @Part("longitude") RequestBody longitude,
            @Part("push_token") RequestBody push_token,
            @Part MultipartBody.Part file1,
            @Part MultipartBody.Part file2,
            @Part MultipartBody.Part file3


    );

    /**
     * The MultipartBody.Part parameters carry no name in their annotation because each part brings
     * its own name and file name, set where it is built. Here the file parts are interleaved with
     * the text parts: file1 and file2 come after email, and file3 comes after date_of_birth. The
     * order on the wire therefore differs from newAccount's.
     */
    @Multipart
    @POST("api")
    Call<ResponseModel> updateKycDetails(

            @Part("ApiVersion") RequestBody ApiVersion,
            @Part("Type") RequestBody Type,
            @Part("user_id") RequestBody user_id,
            @Part("name") RequestBody name,
            @Part("email") RequestBody email,
            @Part MultipartBody.Part file1,
            @Part MultipartBody.Part file2,
            @Part("nationality") RequestBody nationality,
            @Part("aadhar_card_no") RequestBody aadhar_card_no,
            @Part("house_no") RequestBody house_no,
            @Part("landmark") RequestBody landmark,
            @Part("city") RequestBody city,
            @Part("area") RequestBody area,
            @Part("subarea") RequestBody subarea,
            @Part("state") RequestBody state,
            @Part("alternateMobileNo") RequestBody alternateMobileNo,
            @Part("POAsamePOI") RequestBody POAsamePOI,
            @Part("POI") RequestBody POI,
            @Part("POA") RequestBody POA,
            @Part("date_of_birth") RequestBody date_of_birth,
            @Part MultipartBody.Part file3,
            @Part("gender") RequestBody gender,
            @Part("company_id") RequestBody company_id,
            @Part("whatsapp_number") RequestBody whatsapp_number


    );


    @POST("api")
    Call<ResponseModel> getState(@Body RequestModel requestModel);

    @POST("api")
    Call<ResponseModel> getCity(@Body RequestModel requestModel);

    @POST("api")
    Call<ResponseModel> getArea(@Body RequestModel requestModel);

    @POST("api")
    Call<ResponseModel> getSubArea(@Body RequestModel requestModel);

    @POST("api")
    Call<ResponseModel> getNotification(@Body RequestModel requestModel);

    @POST("api")
    Call<ResponseModel> getSimCard(@Body RequestModel requestModel);

    @POST("api")
    Call<ResponseModel> getSimCardOffer(@Body RequestModel requestModel);

    @POST("api")
    Call<ResponseModel> getCoupon(@Body RequestModel requestModel);

    @POST("api")
    Call<ResponseModel> getPassbook(@Body RequestModel requestModel);


    @POST("api")
    Call<ResponseModel> getCurrentPlan(@Body RequestModel requestModel);

    @POST("api")
    Call<ResponseModel> rechargeReversal(@Body RequestModel requestModel);

    @POST("api")
    Call<ResponseModel> verifyRechargeReversal(@Body RequestModel requestModel);

    @POST("api")
    Call<ResponseModel> getRechargeHistory(@Body RequestModel requestModel);

    /**
     * Sends both simcard_id and offer_id, and three image parts at different points among the text
     * parts. A caller must pass arguments in exactly this order, because a value in the wrong slot
     * still type-checks.
     */
    @Multipart
    @POST("api")
    Call<ResponseModel> buySimCard( @Part("device_id") RequestBody device_id,
                                    @Part("platform") RequestBody platform,
                                    @Part("version") RequestBody version,
                                    @Part("ApiVersion") RequestBody ApiVersion,
                                    @Part("Type") RequestBody Type,
                                    @Part("name") RequestBody name,
                                    @Part("email") RequestBody email,
                                    @Part MultipartBody.Part image_file,
                                    @Part MultipartBody.Part image_running_bill,
                                    @Part("nationality") RequestBody nationality,
                                    @Part("aadhar_card_no") RequestBody aadhar_card_no,
                                    @Part("company_id") RequestBody company_id,
                                    @Part("house_no") RequestBody house_no,
                                    @Part("landmark") RequestBody landmark,
                                    @Part("city") RequestBody city,
                                    @Part("area") RequestBody area,
                                    @Part("subarea") RequestBody subarea,
                                    @Part("state") RequestBody state,
                                    @Part("simcard_id") RequestBody simcard_id,
                                    @Part("offer_id") RequestBody offer_id,
                                    @Part("alternateMobileNo") RequestBody alternateMobileNo,
                                    @Part("POAsamePOI") RequestBody POAsamePOI,
                                    @Part("POI") RequestBody POI,
                                    @Part("POA") RequestBody POA,
                                    @Part("date_of_birth") RequestBody date_of_birth,
                                    @Part MultipartBody.Part image_kyc,
                                    @Part("gender") RequestBody gender,
                                    @Part("payment_type") RequestBody payment_type,
                                    @Part("city_type") RequestBody city_type,
                                    @Part("whatsapp_number") RequestBody whatsapp_number


    );

    /**
     * getDataUsage and getDataUsages differ here only in name. Whatever separates the two requests
     * must be set in the RequestModel.
     */
    @POST("api")
    Call<ResponseModel> getDataUsage(@Body RequestModel requestModel);

    @POST("api")
    Call<ResponseModel> getDataUsages(@Body RequestModel requestModel);

    @POST("api")
    Call<ResponseModel> inventory(@Body RequestModel requestModel);

    @POST("api")
    Call<ResponseModel> getCredit(@Body RequestModel requestModel);

    @POST("api")
    Call<ResponseModel> getReceivedCredit(@Body RequestModel requestModel);

    @POST("api")
    Call<ResponseModel> getPendingCredit(@Body RequestModel requestModel);
    @POST("api")
    Call<ResponseModel> paymentReceive(@Body RequestModel requestModel);

    @POST("api")
    Call<ResponseModel> getRenewalDetails(@Body RequestModel requestModel);

    @POST("api")
    Call<ResponseModel> walletRecharge(@Body RequestModel requestModel);

    @POST("api")
    Call<ResponseModel> getWallet(@Body RequestModel requestModel);

    @POST("api")
    Call<ResponseModel> getBucket(@Body RequestModel requestModel);

    @POST("api")
    Call<ResponseModel> loadMoney(@Body RequestModel requestModel);

    @POST("api")
    Call<ResponseModel> getMyCustomer(@Body RequestModel requestModel);

    @POST("api")
    Call<ResponseModel> getCompanyList(@Body RequestModel requestModel);

    @POST("api")
    Call<ResponseModel> returnSim(@Body RequestModel requestModel);

    @POST("api")
    Call<ResponseModel> returnBorrowRequest(@Body RequestModel requestModel);

    @POST("api")
    Call<ResponseModel> getBorrowRequest(@Body RequestModel requestModel);

    @POST("api")
    Call<ResponseModel> getMyEarning(@Body RequestModel requestModel);

    @POST("api")
    Call<ResponseModel> getMyRequest(@Body RequestModel requestModel);

    @POST("api")
    Call<ResponseModel> getWifiOffer(@Body RequestModel requestModel);

    /**
     * Close to buySimCard, but it has no simcard_id, city_type or whatsapp_number part. All three
     * file parts come last, after every text part.
     */
    @Multipart
    @POST("api")
    Call<ResponseModel> buyWifi(@Part("device_id") RequestBody device_id,
                                @Part("platform") RequestBody platform,
                                @Part("version") RequestBody version,
                                @Part("ApiVersion") RequestBody ApiVersion,
                                @Part("Type") RequestBody Type,
                                @Part("name") RequestBody name,
                                @Part("email") RequestBody email,
                                @Part("nationality") RequestBody nationality,
                                @Part("aadhar_card_no") RequestBody aadhar_card_no,
                                @Part("house_no") RequestBody house_no,
                                @Part("landmark") RequestBody landmark,
                                @Part("city") RequestBody city,
                                @Part("area") RequestBody area,
                                @Part("subarea") RequestBody subarea,
                                @Part("state") RequestBody state,
                                @Part("offer_id") RequestBody offer_id,
                                @Part("alternateMobileNo") RequestBody alternateMobileNo,
                                @Part("POAsamePOI") RequestBody POAsamePOI,
                                @Part("POI") RequestBody POI,
                                @Part("POA") RequestBody POA,
                                @Part("date_of_birth") RequestBody date_of_birth,
                                @Part("gender") RequestBody gender,
                                @Part("payment_type") RequestBody payment_type,
                                @Part("company_id") RequestBody company_id,
                                @Part MultipartBody.Part image_kyc,
                                @Part MultipartBody.Part image_running_bill,
                                @Part MultipartBody.Part image_sl_passport



    );
}
