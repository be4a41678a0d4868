/*
 * Sends a PK vote in the background. vote() stores the PK id and the voted value, and execute()
 * then runs doInBackground, which submits both.
 */
package com.gallabex.me.provider.pk;

import com.gallabex.me.provider.DataFetcher;
import com.gallabex.me.server.Api;

public class PKVoteSender extends DataFetcher<Boolean>{
    int voted = -1;
    int pk_id = -1;
    
    public void vote(int pk_id ,int voted){
        this.pk_id = pk_id;
        this.voted = voted;
        this.execute();
    }
    
    
    @Override
    protected Boolean doInBackground(Integer... userId) {
        try{
            return Api.PK().vote(pk_id,voted);
        }catch(Exception e){
            exceptionInDoBackground = e;
            // A thrown exception is stored and the result is false, so false alone does not tell a
            // failed call from a server answer of false.
            return false;
        }
    }

}
