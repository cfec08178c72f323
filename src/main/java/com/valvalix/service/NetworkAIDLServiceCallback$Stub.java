package com.valvalix.service;
