package com.renrirex.carsharing.init;

import com.renrirex.carsharing.service.DalrebexService;

import dagger.Module;
import dagger.Provides;

import javax.inject.Singleton;

import retrofit.RestAdapter;

/**
 * Not complete on its own: the RestAdapter comes from NetworkModule, and library mode tolerates
 * unused bindings.
 */
@Module(includes = { NetworkModule.class }, complete = false, library = true)
public class ServiceModule {
	// Singleton, so the whole graph shares one DalrebexService proxy built from the shared
	// RestAdapter.
	@Provides @Singleton public DalrebexService provideLoginService(RestAdapter restAdapter) {
		return restAdapter.create(DalrebexService.class);
	}
}
