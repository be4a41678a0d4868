/*
 * Maps a level value to the bracket it falls in among the boundaries 0, 7, 20, 50, 100, 200, 300,
 * 400 and 1000, returning both edges together with the inputs in a SignInDay.
 */
package com.gallabex.me.widget;

public class LevelUtil {

    public static SignInDay getEdge(int this_value, int realValue){
        SignInDay p = new SignInDay();
        p.score=this_value;
        p.realValue=realValue;
        p.leftEdge=0;
        // These defaults remain when realValue is above 400.
        p.rightEdge=1000;
        //根据等级计算大小区间
        if(realValue<=7){
            // A value sitting exactly on a bracket's upper boundary with this_value 0 is placed in
            // the next bracket up; e.g. realValue 20 gives 7 to 20, but 20 to 50 when this_value
            // is 0.
            if(realValue==7 && this_value==0){
                p.leftEdge=7;
                p.rightEdge=20;
            }else{
                // Every realValue of 7 or less, negative ones included, lands here unless the case
                // above applies.
                p.leftEdge=0;
                p.rightEdge=7;
            }
        }else if(realValue<=20){
            if(realValue==20 &&this_value==0){
                p.leftEdge=20;
                p.rightEdge=50;
            }else{
                p.leftEdge=7;
                p.rightEdge=20;
            }
        }else if(realValue<=50){
            if(realValue==50 &&this_value==0){
                p.leftEdge=50;
                p.rightEdge=100;
            }else{
                p.leftEdge=20;
                p.rightEdge=50;
            }
        }else if(realValue<=100){
            if(realValue==100 &&this_value==0){
                p.leftEdge=100;
                p.rightEdge=200;
            }else{
                p.leftEdge=50;
                p.rightEdge=100;
            }
        }else if(realValue<=200){
            if(realValue==200 &&this_value==0){
                p.leftEdge=200;
                p.rightEdge=300;
            }else{
                p.leftEdge=100;
                p.rightEdge=200;
            }
        }else if(realValue<=300){
            if(realValue==300 &&this_value==0){
                p.leftEdge=300;
                p.rightEdge=400;
            }else{
                p.leftEdge=200;
                p.rightEdge=300;
            }
        }else if(realValue<=400){
            if(realValue==400 &&this_value==0){
                p.leftEdge=400;
                p.rightEdge=1000;
            }else{
                p.leftEdge=300;
                p.rightEdge=400;
            }
        }
        return p;
    }



    /**
     * Holder for getEdge's result; score and realValue echo its two arguments.
     */
    public static class SignInDay{
        public int leftEdge;
        public int rightEdge;
        public int realValue;
        public int score;
    }
}
