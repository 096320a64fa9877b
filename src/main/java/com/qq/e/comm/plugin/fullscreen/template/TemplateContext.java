package com.qq.e.comm.plugin.fullscreen.template;

// A template draws its own views; the full-screen view only checks whether one is given.
public class TemplateContext {
}
