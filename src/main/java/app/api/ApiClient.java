package app.api;

import com.torrezo.client.Models.mainNews;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * The news screens' client: top headlines of a country, all or of one category.
 */
public class ApiClient {

    /** The news service; a run points it elsewhere, as it does PortalUtils' base URLs. */
    public static String BASE_URL = "https://newsapi.org/v2/";

    private static Retrofit retrofit;

    public interface NewsService {

        @GET("top-headlines")
        Call<mainNews> getNews(@Query("country") String country,
                               @Query("pageSize") int pageSize,
                               @Query("apiKey") String apiKey);

        @GET("top-headlines")
        Call<mainNews> getCategoryNews(@Query("country") String country,
                                       @Query("category") String category,
                                       @Query("pageSize") int pageSize,
                                       @Query("apiKey") String apiKey);
    }

    public static NewsService getService() {
        if (retrofit == null) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(BASE_URL)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        }
        return retrofit.create(NewsService.class);
    }
}
