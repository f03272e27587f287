package com.melnonia.HotPlasma3;

/** The renderer's counter model: constructed, but nothing loads or draws it. */
public class BarModel {
}
