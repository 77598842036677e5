/*
 * Retrofit declarations for a JSON spell-check parse, a dictionary lookup by word, and a
 * translation request built only from query parameters.
 */
package dorvarix.org.englishtutorial.api;

import com.google.gson.JsonObject;

import dorvarix.org.englishtutorial.model.SpellCheckModel;
import dorvarix.org.englishtutorial.model.translateModel.TranslateData;
import dorvarix.org.englishtutorial.model.wordDictionay.WordDictionaryModel;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface EnglishApiService {

    /**
     * Both headers are sent with every parse request; the body is the JsonObject built by the
     * caller.
     */
    @POST(value = "parse")
    @Headers({"Ocp-Apim-Subscription-Key: YOUR_SUBSCRIPTION_KEY", "Content-Type: application/json"})
    Call<SpellCheckModel> parseText(@Body JsonObject parserModel);


    @GET("dictionary/v1/get-data-by-word")
    Call<WordDictionaryModel> getWordData(@Query("word") String word);

    @GET("translate")
    Call<TranslateData> getTranslation(@Query("key") String key, @Query("text") String text, @Query("lang") String lang, @Query("format") String format, @Query("options") String options);

}
