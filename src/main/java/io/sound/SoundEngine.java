/*
 * Plays a sound file through the WIN32 helper when isWIN32 is true, otherwise on a new SoundPlayer
 * thread; stop turns off later play calls only on the WIN32 path.
 */
package io.sound;

import java.io.File;

import lombok.SneakyThrows;

import util.win32.WIN32;

public class SoundEngine{

  private static boolean enable = true;

  public SoundEngine(){}

  @SneakyThrows
  public static final void play( File file ){
    if( enable ){
      if( file != null && file.exists() ){
        if(WIN32.isWIN32()){
          WIN32.PlaySoundJ( file );
        }else{
          new SoundPlayer( file ).start();
        }
      }
    }
  }

  public static final void stop( ){
    if(WIN32.isWIN32()){
      enable = false;
      WIN32.PlaySoundJ( null );
    }
  }

}
